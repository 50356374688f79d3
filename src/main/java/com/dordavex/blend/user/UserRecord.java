/*
 * One saved account as it is stored in the JSON list, with password and user id as given.
 */
package com.dordavex.blend.user;

/**
 * A saved account.
 */
public class UserRecord {
    public String account;
    public String password;
    public String userId;

    UserRecord(String account, String password, String userId) {
        this.account = account;
        this.password = password;
        this.userId = userId;
    }
}
