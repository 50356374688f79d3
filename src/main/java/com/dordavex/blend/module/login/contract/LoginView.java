/*
 * Callbacks the presenter calls on the main thread: setPresenter once, then one result per
 * request.
 */
package com.dordavex.blend.module.login.contract;

import com.dordavex.blend.api.bean.AccountBindResult;
import com.dordavex.blend.api.bean.LoginResult;
import com.dordavex.blend.api.net.response.ApiResponse;

public interface LoginView {
    void setPresenter(LoginPresenter presenter);

    void onLoginSuccess(ApiResponse<LoginResult> resp);

    void onLoginFailed(int errorCode);

    void onLoginFailed(String msg);

    void onBindSuccess(ApiResponse<AccountBindResult> response);
}
