package com.galneza.user;

/**
 * The signed-in user of the second SDK.
 */
public class UserInfo {
    /**
     * A fresh UserInfo is signed out and has a null userName.
     */
    public boolean loggedIn;
    public String userName;
}
