/*
 * Serves as the single entry point a game calls for init, login, pay, logout, exit and activity
 * lifecycle events. Each public method validates its arguments, wraps the caller's callback in an
 * inner callback kept in a public static field, and hands the work to one shared LogicAction. The
 * calls depend on order: setLogoutCallBack before init, init before login, and onLoginRsp before
 * pay, because init creates the user-center adapter and onLoginRsp stores the user info that pay
 * reads. Lifecycle calls are passed to ObserverManager observers, sent as broadcasts, and used to
 * show or hide the floating window, which appears on resume only while the "is_login" preference
 * is true.
 */
package com.oblalio.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblalio.core.action.LogicAction;
import com.oblalio.core.adapter.UserCenterAdapter;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.interfaces.ExitCallBack;
import com.oblalio.core.interfaces.IActivityLifecycle;
import com.oblalio.core.interfaces.IUnionSdk;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.login.LoginManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.server.observer.EventMessage;
import com.oblalio.core.server.observer.ObserverManager;
import com.oblalio.core.server.pay.PayManager;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.JrttUtil;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.log.JLog;

import java.lang.reflect.Field;

public class UnionSDK implements IActivityLifecycle, IUnionSdk {

    /**
     * Created on the first getInstance call and kept for the life of the process, together with
     * the static callback fields below.
     */
    private static UnionSDK sInstance;

    /**
     * One LogicAction serves every call, and the inner callbacks are inner classes of it, so they
     * all read the context it last stored.
     */
    private LogicAction mLogicAction;
    /**
     * Null until onLoginRsp stores the login result; pay reads it to check for null fields and to
     * get the user id.
     */
    private UnionUserInfo mUserInfo;
    /**
     * Created in init. The lifecycle methods check it for null because the host activity can reach
     * them before init runs.
     */
    private UserCenterAdapter mUserCenterAdpater;
    /**
     * Each of these static fields is replaced on every call of the matching method, so only the
     * callback from the most recent call is kept.
     */
    public static LogicAction.ExitInnerCallback sExitInnerCallback;
    public static LoginManager.LoginInnerCallback sLoginInnerCallback;
    public static PayManager.PayInnerCallback sPayInnerCallback;
    /**
     * Set by setLogoutCallBack and cleared in onDestroy; init reports a failure while it is null.
     */
    public static LogicAction.LogoutInnerCallback sLogoutInnerCallback;

    private UnionSDK() {
        mLogicAction = new LogicAction();
    }

    public static UnionSDK getInstance() {
        if (sInstance == null) {
            sInstance = new UnionSDK();
        }

        return sInstance;
    }

    @Override
    public void setLogoutCallBack(UnionCallBack unionCallBack) {
        LogUtil.d("UnionSDK setLogoutCallBack");
        if (unionCallBack == null) {
            throw new RuntimeException("UnionSDK logout fail,UnionCallBack can not be null");
        }
        sLogoutInnerCallback = mLogicAction.new LogoutInnerCallback(unionCallBack);
    }

    @Override
    public void init(Context context, UnionCallBack unionCallBack) {
        LogUtil.d("UnionSDK init");
        // A null callback throws below, so the caller gets an exception instead of a failure
        // callback.
        LogicAction.InitInnerCallback initInnerCallback = mLogicAction.new InitInnerCallback(unionCallBack);
        if (unionCallBack == null) {
            throw new RuntimeException("UnionSDK init fail,UnionCallBack can not be null");
        }
        if (context == null) {
            LogUtil.e("UnionSDK init fail,context can not be null");
            initInnerCallback.onFailure("UnionSDK init fail,context can not be null");
            return;
        }
        // Reports the failure but does not return, so the init below still runs.
        if (sLogoutInnerCallback == null) {
            LogUtil.e("UnionSDK init fail,请把setLogoutCallBack放在init接口前调用");
            initInnerCallback.onFailure("UnionSDK init fail,请把setLogoutCallBack放在init接口前调用");
        }
        // LogicAction.init stores the context, requests permissions, runs the emulator checks and
        // then activates with the server; the callback fires only after activation.
        mLogicAction.init(context, initInnerCallback);
        // The adapter is created as soon as LogicAction.init is started, not after activation
        // finishes.
        mUserCenterAdpater = new UserCenterAdapter(context);
    }

    @Override
    public void login(Context context, UnionCallBack<LoginResponse> callBack) {
        JLog.d("UnionSDK login");

        // Kept in a static field so that it can still be reached after this method returns.
        sLoginInnerCallback = LoginManager.getInstance().new LoginInnerCallback(callBack);
        if (callBack == null) {
            throw new RuntimeException("UnionCallBack<LoginResponse> can not be null.");
        }

        if (context == null) {
            LogUtil.e("UnionSDK login fail,context can not be null");
            sLoginInnerCallback.onFailure("UnionSDK login fail,context can not be null");
            return;
        }
        // Fails with "not init yet" unless init has stored the context, SdkInfo and DeviceInfo.
        mLogicAction.login(context, sLoginInnerCallback);
    }

    @Override
    public void onLoginRsp(Context context, UnionUserInfo unionUserInfo) {
        LogUtil.d("UnionSDK onLoginRsp");
        LogUtil.d("UnionSDK UnionUserInfo = " + unionUserInfo);
        // The account from the login result is replaced by the value UserDao returns for the key
        // "cur".
        unionUserInfo.setUnion_user_account(UserDao.getInstance(context.getApplicationContext()).findPassword("cur"));
        mUserCenterAdpater.setUserInfo(unionUserInfo);
        mUserInfo = unionUserInfo;
        UserManager.getInstance().setUserInfo(mUserInfo);
        UserInfo userInfo = new UserInfo();
        userInfo.setUserAccount(unionUserInfo.getUnion_user_account());
        userInfo.setUid(unionUserInfo.getUnion_user_id());
        userInfo.setToken(unionUserInfo.getAccess_token());
        // The null callback is passed on, and checkRealName does not use it; its outcome either
        // opens the real-name UI or moves on to the bind-phone check.
        mLogicAction.checkRealName(userInfo, null);
        JrttUtil.setLogin(unionUserInfo.getUnion_user_id());
    }

    @Override
    public void logout(Context context, UnionCallBack... unionCallBack) {
        mLogicAction.logout(context, mUserCenterAdpater, sLogoutInnerCallback);
    }

    @Override
    public void pay(Context context, PayInfo payInfo, UnionCallBack unionCallBack) {
        LogUtil.d("UnionSDK pay");
        LogUtil.d("setUserInfo = " + mUserInfo);
        LogUtil.d("payInfo = " + payInfo);
        sPayInnerCallback = new PayManager.PayInnerCallback(unionCallBack);
        if (unionCallBack == null) {
            throw new RuntimeException("UnionSDK pay fail,UnionCallBack can not be null");
        }
        if (context == null) {
            LogUtil.e("UnionSDK pay fail,context can not be null");
            sPayInnerCallback.onFailure("UnionSDK pay fail,context can not be null");
            return;
        }
        // Checks each declared PayInfo field except union_extend, pay_type and synthetic fields. A
        // null value, or an Integer that equals 0, is only logged, for example "<name> can not be
        // 0", and the payment still goes ahead.
        Field[] fields = payInfo.getClass().getDeclaredFields();
        for (Field f : fields) {
            f.setAccessible(true);
            try {
                if (f.getName().equals("union_extend") || f.getName().equals("pay_type") || f.isSynthetic()) {
                    continue;
                }
                if (f.get(payInfo) == null) {
                    LogUtil.e(f.getName() + " can not be " + f.get(payInfo));
                } else if (f.get(payInfo).getClass().getName().equals("java.lang.Integer")) {
                    if ((Integer) (f.get(payInfo)) == 0) {
                        LogUtil.e(f.getName() + " can not be " + f.get(payInfo));
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Unlike the PayInfo pass, any null field in the stored user info other than union_app_id
        // and union_channel fails the payment and stops here.
        Field[] userFields = mUserInfo.getClass().getDeclaredFields();
        for (Field f : userFields) {
            f.setAccessible(true);
            try {
                if (f.getName().equals("union_app_id") || f.getName().equals("union_channel") || f.isSynthetic()) {
                    continue;
                }
                if (f.get(mUserInfo) == null) {
                    String msg = f.getName() + " can not be " + f.get(mUserInfo);
                    LogUtil.e(msg);
                    sPayInnerCallback.onFailure(msg);
                    return;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // The server's real-name answer decides whether a real-name pay dialog or the pay page
        // opens.
        mLogicAction.checkRealNameBeforePay(mUserInfo.getUnion_user_id(), mUserInfo, payInfo, unionCallBack);
    }

    @Override
    public void exit(Context context, ExitCallBack exitCallBack) {
        LogUtil.d("UnionSDK exit");
        sExitInnerCallback = mLogicAction.new ExitInnerCallback(exitCallBack);
        if (exitCallBack == null) {
            throw new RuntimeException("UnionSDK exit fail,UnionCallBack can not be null");
        }
        if (context == null) {
            LogUtil.e("UnionSDK exit fail,context can not be null");
            // A null context is reported as continuing the game rather than as a failure.
            sExitInnerCallback.onContinueGame();
            return;
        }
        // LogicAction.exit stores this context, which ExitInnerCallback later casts to Activity.
        mLogicAction.exit(context);
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        LogUtil.d("UnionSDK onCreate");
        ObserverManager.getInstance().notifyObservers(
                new EventMessage(UnionCode.ObserverEvent.ON_CREATE, activity));
    }

    @Override
    public void onStart(Activity activity) {
        LogUtil.d("UnionSDK onStart");
    }

    @Override
    public void onResume(Activity activity) {
        JrttUtil.onResume(activity);
        LogUtil.d("UnionSDK onResume");
        // The floating window is shown only while the login flag is set and init has created the
        // adapter.
        if (PreferenceUtil.getBoolean(activity.getApplicationContext(), "is_login")) {
            if (mUserCenterAdpater != null) {
                mUserCenterAdpater.showFloatWindow();
            }
        }
        ObserverManager.getInstance().notifyObservers(
                new EventMessage(UnionCode.ObserverEvent.ON_RESUME, activity));
        // Sends the resume event as a broadcast so that other components registered for this
        // action can react.
        activity.sendBroadcast(new Intent().setAction("com.dalan.onResume"));
    }

    @Override
    public void onPause(Activity activity) {
        JrttUtil.onPause(activity);
        LogUtil.d("UnionSDK onPause");
        // Hidden on every pause, whether or not the user is logged in.
        if (mUserCenterAdpater != null) {
            mUserCenterAdpater.hideFloatWindow();
        }
        ObserverManager.getInstance().notifyObservers(
                new EventMessage(UnionCode.ObserverEvent.ON_PAUSE, activity));
        activity.sendBroadcast(new Intent().setAction("com.dalan.onPause"));
    }

    @Override
    public void onStop(Activity activity) {
        LogUtil.d("UnionSDK onStop");
        activity.sendBroadcast(new Intent().setAction("com.dalan.onStop"));
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtil.d("UnionSDK onDestroy");
        // Clears the login flag and drops the logout callback, so after a destroy
        // setLogoutCallBack must be called again before init.
        PreferenceUtil.putBoolean(activity.getApplicationContext(), "is_login", false);
        sLogoutInnerCallback = null;
        if (mUserCenterAdpater != null) {
            mUserCenterAdpater.release();
        }
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtil.d("UnionSDK onRestart");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("UnionSDK onActivityResult");
        if (mUserCenterAdpater != null) {
            // Passes results on to the adapter, since the pages it opens return their results
            // through the host activity.
            mUserCenterAdpater.onActivityResult(requestCode, resultCode, data);
        }
    }
}
