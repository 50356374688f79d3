/*
 * One login operation that takes a UserInfo and delivers a LoginResponse through UnionCallBack.
 */
package com.oblalio.core.interfaces;

import android.content.Context;

import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.server.login.LoginResponse;

public interface ILogin {

    void login(Context context, UserInfo userInfo, UnionCallBack<LoginResponse> callBack);

}
