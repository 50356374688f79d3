/*
 * Carries one account's fields between the login and account screens as plain getters and setters.
 * Because it is Serializable, every field, password and token included, is written when the object
 * is serialized.
 */
package com.oblalio.core.common.bean;

import java.io.Serializable;

/**
 * An account as the login and account screens handle it. The password starts empty, never null.
 */
public class UserInfo implements Serializable {

    private String userAccount;
    /**
     * Starts non-null, so a read before setPassword gives a string; setPassword(null) can still
     * make it null.
     */
    private String password = "";
    /**
     * This and the fields below start null until set.
     */
    private String newPassword;
    private String telNum;
    private String verifyCode;
    private String token;
    private String uid;
    private String unionEvent;

    public String getUserAccount() {
        return userAccount;
    }

    public String getPassword() {
        return password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getTelNum() {
        return telNum;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUnionEvent() {
        return unionEvent;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnionEvent(String unionEvent) {
        this.unionEvent = unionEvent;
    }
}
