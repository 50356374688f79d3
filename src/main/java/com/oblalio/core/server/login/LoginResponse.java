/*
 * Plain holder for the authorize code and account name that login requests return to their
 * callbacks.
 */
package com.oblalio.core.server.login;

public class LoginResponse {
    private String authorizeCode;
    private String unionUserAccount;

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public String getUnionUserAccount() {
        return unionUserAccount;
    }

    /**
     * The userAccount parameter is stored in unionUserAccount.
     */
    public void setUnionUserAccount(String userAccount) {
        this.unionUserAccount = userAccount;
    }
}
