/* Stand-in for the fusion host SDK (not available here): the login result handed to the game, as IAdapterImpl implements and calls it. */
package com.dordavex.rh.entity;

public class RHUserInfo {
    private String message;
    private boolean result;
    private String token;
    private String uid;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
