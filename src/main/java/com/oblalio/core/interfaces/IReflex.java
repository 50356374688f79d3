/*
 * Three calls taking a Context: one with a UserInfo, one alone, and one with user data, payment
 * data and a pay URL string.
 */
package com.oblalio.core.interfaces;

import android.content.Context;

import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;

public interface IReflex {

    void invokeMain(Context context, UserInfo userInfo);

    void invokeExit(Context context);

    void invokePay(Context context, UnionUserInfo unionUserInfo, PayInfo payInfo, String payUrl);
}
