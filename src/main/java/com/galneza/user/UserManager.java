/*
 * Lazily creates one UserManager on the first getInstance call and hands out its single UserInfo,
 * which is never replaced, so every caller reads and changes the same object.
 */
package com.galneza.user;

/**
 * Holds the second SDK's signed-in user.
 */
public class UserManager {
    private static UserManager instance;
    private final UserInfo userInfo = new UserInfo();

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
