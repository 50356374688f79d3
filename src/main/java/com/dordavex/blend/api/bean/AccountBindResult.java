package com.dordavex.blend.api.bean;

/**
 * The account the server logged on.
 */
public class AccountBindResult {
    /**
     * Gson fills this private field from the response's data; there is no setter.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }
}
