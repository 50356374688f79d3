package com.dordavex.blend.api.bean;

/**
 * A new account from the server: its name, id, password and session token.
 */
public class LoginResult {
    /**
     * Gson matches these fields by name to the JSON keys.
     */
    public String account;
    public String userId;
    public String password;
    public String token;
}
