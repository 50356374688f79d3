/*
 * Builds request parameter maps for account operations (registration, phone binding, SMS codes,
 * real-name checks, password changes and user-center lookups) and hands each map to the
 * AccountHttpHelper singleton, which reports back through the caller's UnionCallBack. Each request
 * method other than login starts from ServiceInfo.getServerPublicParams, adds its own fields, then
 * passes the map through putSign or putSignAndExtraData and sends the map that call returns. Login
 * is passed on to LoginManager. The class keeps no fields, so its methods can be called in any
 * order.
 */
package com.oblalio.core.server.account;

import android.content.Context;

import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.ServiceInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.httpServer.AccountHttpHelper;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.login.LoginManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.utils.EncryptUtil;

import java.util.Map;

public class AccountManager {

    /**
     * Forwards to the LoginManager singleton, which casts context to Activity and keeps it, so
     * callers must pass an Activity here.
     */
    public void login(Context context, UserInfo userInfo, int loginPlatform, UnionCallBack<LoginResponse> unionCallBack) {
        LoginManager.getInstance().login(context, userInfo, loginPlatform, unionCallBack);
    }

    public void getRegisterInfo(UnionCallBack unionCallBack) {
        Map<String, Object> param = ServiceInfo.getServerPublicParams();
        // The helper's return value replaces param, so the request always sends the map the helper
        // produced rather than the one built above.
        param = ServiceInfo.putSign(param);
        AccountHttpHelper.getInstance().getRegisterInfo(param, unionCallBack);
    }

    public void register(UserInfo userInfo, UnionCallBack unionCallBack) {
        Map<String, Object> param = ServiceInfo.getServerPublicParams();
        // Operation fields are put before the signing helper runs so that it sees them; entries
        // added after it would be sent but not seen by it.
        param.put("login_username", userInfo.getUserAccount());
        param.put("login_password", userInfo.getPassword());
        param = ServiceInfo.putSignAndExtraData(param);
        AccountHttpHelper.getInstance().register(param, unionCallBack);
    }


    public void registerByPhone(UserInfo userInfo, UnionCallBack unionCallBack) {
        Map<String, Object> param = ServiceInfo.getServerPublicParams();
        param.put("phone", userInfo.getTelNum());
        param.put("login_password", userInfo.getPassword());
        param.put("verifycode", userInfo.getVerifyCode());
        param = ServiceInfo.putSignAndExtraData(param);
        AccountHttpHelper.getInstance().registerByPhone(param, unionCallBack);
    }

    public void checkBindTel(UserInfo userInfo, UnionCallBack unionCallBack) {
        Map<String, Object> param = ServiceInfo.getServerPublicParams();
        param.put("login_username", userInfo.getUserAccount());
        param.put("access_token", userInfo.getToken());
        param = ServiceInfo.putSignAndExtraData(param);
        // The uid goes to the HTTP helper as a separate argument and is not part of the parameter
        // map.
        AccountHttpHelper.getInstance().checkBindTel(param, userInfo.getUid(), unionCallBack);
    }
    
    public void checkRealName(String userId, String viewType, UnionCallBack<RealNameBean> unionCallBack) {
        Map<String, Object> param = ServiceInfo.getServerPublicParams();
        param.put("user_id", userId);
        param = ServiceInfo.putSign(param);
        // view_type is added after putSign has already run, so that entry is not seen by the
        // signing step, unlike user_id above.
        param.put("view_type", viewType);
        AccountHttpHelper.getInstance().checkRealName(param, userId, unionCallBack);
    }

    public void requestVerifyCode(UserInfo userInfo, UnionCallBack unionCallBack) {
        Map<String, Object> param = ServiceInfo.getServerPublicParams();
        param.put("phone", userInfo.getTelNum());
        // Here the scene travels inside the map under "scene"; the two overloads below pass it as
        // a separate argument instead.
        param.put("scene", userInfo.getUnionEvent());
        param = ServiceInfo.putSignAndExtraData(param);
        AccountHttpHelper.getInstance().requestSMSCode(param, unionCallBack);
    }

    public void requestVerifyCodeDisBind(UserInfo userInfo, UnionCallBack unionCallBack) {
        Map<String, Object> param = ServiceInfo.getServerPublicParams();
        param.put("phone", userInfo.getTelNum());
        param.put("access_token", userInfo.getToken());
        param = ServiceInfo.putSignAndExtraData(param);
        AccountHttpHelper.getInstance().requestSMSCode(userInfo.getUnionEvent(), param, unionCallBack);
    }

    /**
     * Same request as the UserInfo overload above, but phone and scene come straight from the
     * caller and no access token is sent.
     */
    public void requestVerifyCode(String phone, String scene, UnionCallBack unionCallBack) {
        Map<String, Object> param = ServiceInfo.getServerPublicParams();
        param.put("phone", phone);
        param = ServiceInfo.putSignAndExtraData(param);
        AccountHttpHelper.getInstance().requestSMSCode(scene, param, unionCallBack);
    }

    public void bindTel(UserInfo userInfo, UnionCallBack unionCallBack) {
        Map<String, Object> param = ServiceInfo.getServerPublicParams();
        param.put("phone", userInfo.getTelNum());
        param.put("verifycode", userInfo.getVerifyCode());
        param.put("access_token", userInfo.getToken());
        param = ServiceInfo.putSignAndExtraData(param);
        AccountHttpHelper.getInstance().bindTel(param, userInfo.getUid(), unionCallBack);
    }

    /**
     * Sends both phone numbers in one request: the new phone and its code come from newInfo, while
     * the old phone and its code go under "ophone" and "code"; the token is read from newInfo.
     */
    public void exBindTel(String oldPhone, String code, UserInfo newInfo, UnionCallBack unionCallBack) {
        Map<String, Object> param = ServiceInfo.getServerPublicParams();
        param.put("phone", newInfo.getTelNum());
        param.put("verifycode", newInfo.getVerifyCode());
        param.put("ophone", oldPhone);
        param.put("code", code);
        param.put("access_token", newInfo.getToken());
        param = ServiceInfo.putSignAndExtraData(param);
        AccountHttpHelper.getInstance().exBindTel(param, unionCallBack);
    }

    public void disBindTel(UserInfo userInfo, UnionCallBack<String> unionCallBack) {
        Map<String, Object> param = ServiceInfo.getServerPublicParams();
        param.put("phone", userInfo.getTelNum());
        param.put("verifycode", userInfo.getVerifyCode());
        param.put("access_token", userInfo.getToken());
        param = ServiceInfo.putSignAndExtraData(param);
        AccountHttpHelper.getInstance().disBindTel(param, unionCallBack);
    }
    
    /**
     * Uses putSign rather than putSignAndExtraData, and userId goes to the helper outside the map.
     */
    public void identityBind(String token, String realName, String idCard, String userId, UnionCallBack unionCallBack) {
        Map<String, Object> param = ServiceInfo.getServerPublicParams();
        param.put("access_token", token);
        param.put("realname", realName);
        param.put("idcard", idCard);
        param = ServiceInfo.putSign(param);
        AccountHttpHelper.getInstance().identityBind(param, userId, unionCallBack);
    }

    public void resetPassword(UserInfo userInfo, UnionCallBack unionCallBack) {
        Map<String, Object> param = ServiceInfo.getServerPublicParams();
        param.put("raw_password", userInfo.getPassword());
        // The single new password is sent as both new_password and repeat_password, so the two
        // fields always match.
        String newPw = userInfo.getNewPassword();
        param.put("new_password", newPw);
        param.put("repeat_password", newPw);
        param.put("access_token", userInfo.getToken());
        param = ServiceInfo.putSign(param);
        AccountHttpHelper.getInstance().resetPassword(param, userInfo.getUid(), unionCallBack);
    }

    /**
     * Takes only phone, code and new password, with no access token; findPassword below sends the
     * same fields plus the token.
     */
    public void forgetPassword(UserInfo userInfo, UnionCallBack unionCallBack) {
        Map<String, Object> param = ServiceInfo.getServerPublicParams();
        param.put("verifycode", userInfo.getVerifyCode());
        param.put("password", userInfo.getNewPassword());
        param.put("phone", userInfo.getTelNum());
        param = ServiceInfo.putSignAndExtraData(param);
        AccountHttpHelper.getInstance().forgetPassword(param, unionCallBack);
    }

    public void findPassword(UserInfo userInfo, UnionCallBack unionCallBack) {
        Map<String, Object> param = ServiceInfo.getServerPublicParams();
        param.put("verifycode", userInfo.getVerifyCode());
        param.put("password", userInfo.getNewPassword());
        param.put("phone", userInfo.getTelNum());
        param.put("access_token", userInfo.getToken());
        param = ServiceInfo.putSignAndExtraData(param);
        AccountHttpHelper.getInstance().findPassword(param, unionCallBack);
    }

    /**
     * Hashes the password, appends that digest to the raw password and hashes the result, giving
     * md5(p + md5(p)); it is static and uses no request state.
     */
    public static String md5Password(String password) {
        String pw1 = EncryptUtil.md5(password);
        String pw2 = password + pw1;
        return EncryptUtil.md5(pw2);
    }

    /**
     * Only the token is signed into the map; the uid is passed to the helper separately.
     */
    public void getUserCenterInfo(String uid, String token, UnionCallBack unionCallBack) {
        Map<String, Object> param = ServiceInfo.getServerPublicParams();
        param.put("access_token", token);
        param = ServiceInfo.putSign(param);
        AccountHttpHelper.getInstance().getUserCenterInfo(uid, param, unionCallBack);
    }
}
