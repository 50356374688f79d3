/*
 * Logs a user in either by phone and verification code or by account and password, choosing phone
 * only when a phone number is set and the account is empty. The account path first resolves a
 * masked password from UserDao and, if the remember-password preference is off, stores an empty
 * password for the account before sending the request. Once the request completes, success or
 * failure, it records the account under the "cur" key. On success only, it saves the password when
 * the preference is on. Passwords are written with an update-or-add step against UserDao.
 */
package com.oblalio.core.server.login;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.core.common.bean.ServiceInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.httpServer.AccountHttpHelper;
import com.oblalio.core.interfaces.ILogin;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.utils.PreferenceUtil;

import java.util.Map;

public class UnionLogin implements ILogin {

    @Override
    public void login(final Context context, final UserInfo userInfo, final UnionCallBack<LoginResponse> unionCallBack) {
        // Both conditions must hold; if both phone and account are empty, or both are set, the
        // account path is taken.
        boolean isPhoneLogin = !TextUtils.isEmpty(userInfo.getTelNum()) && TextUtils.isEmpty(userInfo.getUserAccount());
        if (isPhoneLogin) {
            phoneLogin(context, userInfo, unionCallBack);
        } else { //Account login
            final UserDao userDao = UserDao.getInstance(context);
            // a masked placeholder means the stored password should be used
            if (userInfo.getPassword().equals("\u2605\u2605\u2605\u2605\u2605\u2605")) {
                userInfo.setPassword(userDao.findPassword(userInfo.getUserAccount()));
            } else {
                userInfo.setPassword(userInfo.getPassword());
            }
            boolean rememberPwd = PreferenceUtil.getBoolean(context.getApplicationContext(), "is_remember_password");
            if (!rememberPwd) {
                // Runs before the request, so with remembering off the stored password is blanked
                // even if this login then fails.
                clearPassword(context, userInfo);
            }
            Map<String, Object> param = ServiceInfo.getServerPublicParams();
            param.put("login_password", userInfo.getPassword());
            param.put("login_username", userInfo.getUserAccount());
            param.put("scope", "base");
            param = ServiceInfo.putSignAndExtraData(param);
            AccountHttpHelper.getInstance().login(param, new UnionCallBack<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse response) {
                    unionCallBack.onSuccess(response);
                    // Uses the same update call as passwords, with "cur" in the account slot, to
                    // record which account last tried to log in; the failure branch does the same.
                    userDao.update("cur", userInfo.getUserAccount());
                    // The preference is read again here, so a change made while the request was in
                    // flight decides whether the password is saved.
                    boolean rememberPwd = PreferenceUtil.getBoolean(context.getApplicationContext(), "is_remember_password");
                    if (rememberPwd) {
                        savePassword(context, userInfo);
                    }
                }

                @Override
                public void onFailure(String message) {
                    userDao.update("cur", userInfo.getUserAccount());
                    unionCallBack.onFailure(message);
                }
            });
        }

    }

    private void phoneLogin(Context context, UserInfo userInfo, final UnionCallBack<LoginResponse> unionCallBack) {
        Map<String, Object> param = ServiceInfo.getServerPublicParams();
        param.put("phone", userInfo.getTelNum());
        param.put("verifycode", userInfo.getVerifyCode());
        param.put("scope", "base");
        param = ServiceInfo.putSignAndExtraData(param);
        AccountHttpHelper.getInstance().loginByPhone(param, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                unionCallBack.onSuccess(response);
            }

            @Override
            public void onFailure(String message) {
                unionCallBack.onFailure(message);
            }
        });
    }

    /**
     * Update if the account row exists, otherwise add, so each account keeps one stored password;
     * for example an existing account gets its row overwritten rather than duplicated.
     */
    private void savePassword(Context context, UserInfo userInfo) {
        String account = userInfo.getUserAccount();
        String pwd = userInfo.getPassword();
        UserDao userDao = UserDao.getInstance(context);
        if (userDao.findUserAccount(account)) {
            userDao.update(account, pwd);
        } else {
            userDao.add(account, pwd);
        }
    }

    private void clearPassword(Context context, UserInfo userInfo) {
        String account = userInfo.getUserAccount();
        UserDao userDao = UserDao.getInstance(context);
        if (userDao.findUserAccount(account)) {
            // Writing an empty string instead of deleting keeps the account listed while dropping
            // its password.
            userDao.update(account, "");
        } else {
            userDao.add(account, "");
        }
    }


}
