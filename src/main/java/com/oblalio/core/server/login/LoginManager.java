/*
 * Runs a login through the platform implementation chosen by LoginFactory and keeps the calling
 * Activity in a static soft reference for later UI work. The lazily created singleton stores that
 * reference on each login call. LoginInnerCallback reads it on completion to hide the progress
 * dialog on the UI thread. On success it also sets the "is_login" preference, hands the response
 * to the wrapped callback and broadcasts a login-success event through ObserverManager.
 */
package com.oblalio.core.server.login;

import android.app.Activity;
import android.content.Context;

import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.observer.EventMessage;
import com.oblalio.core.server.observer.ObserverManager;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.UiUtil;

import java.lang.ref.SoftReference;

public class LoginManager {
    public static final String LOGIN_ON_BACK_PRESSED = "onBackPressed";
    private static LoginManager mInstance;
    /**
     * Shared by every LoginInnerCallback; each login call replaces it, so callbacks use the
     * Activity from the most recent login.
     */
    private static SoftReference<Activity> mActivity;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (mInstance == null) {
            mInstance = new LoginManager();
        }
        return mInstance;
    }

    public void login(Context context, UserInfo userInfo, int loginPlatform, UnionCallBack<LoginResponse> unionCallBack) {
        LogUtil.d("LoginManager login, platform is = " + loginPlatform);
        // The cast needs an Activity; any other Context type fails here before the login starts.
        mActivity = new SoftReference<>((Activity) context);
        LoginFactory.getLoginInstance(loginPlatform).login(context, userInfo, unionCallBack);
    }


    public class LoginInnerCallback implements UnionCallBack<LoginResponse> {
        private UnionCallBack unionCallBack;

        public LoginInnerCallback(UnionCallBack unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        @Override
        public void onSuccess(final LoginResponse loginResponse) {
            LogUtil.d("LoginInnerCallback onSuccess");
            PreferenceUtil.putBoolean(mActivity.get().getApplicationContext(), "is_login", true);
            mActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UiUtil.hideProgressDialog(mActivity.get());
                    unionCallBack.onSuccess(loginResponse);
                }
            });

            // Runs on the calling thread right after the UI task is posted, so observers may be
            // notified before the wrapped callback has received the response.
            ObserverManager.getInstance().notifyObservers(new EventMessage(UnionCode.ObserverEvent.ON_LOGIN_SUCCESS, mActivity));
        }

        @Override
        public void onFailure(final String msg) {
            LogUtil.d("LoginInnerCallback onFailure : " + msg);
            // A back-press message goes straight to the wrapped callback with no dialog or toast;
            // for any other message the wrapped callback is not called.
            if (msg.equals(LOGIN_ON_BACK_PRESSED)) {
                unionCallBack.onFailure(msg);
                return;
            }
            mActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UiUtil.hideProgressDialog(mActivity.get());
                    UiUtil.showShortToast(mActivity.get(), "\u767b\u5f55\u5931\u8d25:" + msg);
                }
            });
        }
    }
}
