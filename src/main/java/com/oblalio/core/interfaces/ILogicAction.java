/*
 * Declares the operations of the logic layer: init, setting the context, login, pay, logout, exit,
 * and the phone-binding and real-name checks. Results come back through UnionCallBack where one is
 * passed. pay and exit take no callback, so their outcomes are not reported through this contract.
 * checkRealNameBeforePay receives a uid together with the same user and payment data that pay
 * takes.
 */
package com.oblalio.core.interfaces;

import android.content.Context;

import com.oblalio.core.adapter.UserCenterAdapter;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.server.login.LoginResponse;

public interface ILogicAction {

    /**
     * 初始化SDK
     */
    void init(Context context, UnionCallBack callBack);

    void setContext(Context context);

    /**
     * 登录
     */
    void login(Context context, UnionCallBack<LoginResponse> callBack);

    /**
     * 支付
     */
    void pay(Context context, UnionUserInfo unionUserInfo, PayInfo payInfo);

    /**
     * 登出
     */
    void logout(Context context, UserCenterAdapter adapter, UnionCallBack callBack);

    /**
     * 退出
     */
    void exit(final Context context);

    /**
     * 检查绑定手机
     */
    void checkBindTel(UserInfo userInfo, UnionCallBack callBack);

    /**
     * 检查实名制
     */
    void checkRealName(UserInfo userInfo, UnionCallBack callBack);


    /**
     * The real-name check before a payment, for the user id, carrying the payment data.
     */
    void checkRealNameBeforePay(final String uid, UnionUserInfo unionUserInfo, PayInfo payInfo, UnionCallBack callBack);
}
