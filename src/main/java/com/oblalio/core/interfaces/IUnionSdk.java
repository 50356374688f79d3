/*
 * Public SDK entry points: init, login, pay, logout, handling the login result from a channel,
 * exit, and setting a logout callback. Login returns a LoginResponse. logout takes varargs, so
 * callers may pass zero or several callbacks. exit reports the user's choice through ExitCallBack
 * rather than UnionCallBack.
 */
package com.oblalio.core.interfaces;

import android.content.Context;

import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.server.login.LoginResponse;

public interface IUnionSdk {
    /**
     * 初始化SDK
     */
    void init(Context context, UnionCallBack callBack);

    /**
     * 登录
     */
    void login(Context context, UnionCallBack<LoginResponse> callBack);

    /**
     * 支付
     */
    void pay(Context context, PayInfo payInfo, UnionCallBack callBack);

    /**
     * 注销
     */
    void logout(Context context, UnionCallBack... callBacks);

    /**
     * 进入sdk时获取到对应渠道的登录返回的结果
     */
    void onLoginRsp(Context context, UnionUserInfo unionUserInfo);

    /**
     * 退出
     */
    void exit(Context context, ExitCallBack callBack);


    void setLogoutCallBack(UnionCallBack callBack);
}
