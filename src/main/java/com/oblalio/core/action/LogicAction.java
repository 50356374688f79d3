/*
 * Carries out the work behind UnionSDK. Init stores the context plus SDK and device info, requests
 * phone-state and storage permissions, records three emulator checks in preferences, then
 * activates with the server and reports through the init callback. Login, pay and exit open
 * screens through UiAction, while logout, real-name, anti-addiction and bind-phone decisions come
 * from the "is_login" preference or from server answers. mContext is shared state: it is set by
 * init and exit and read by asynchronous server callbacks, and the inner callback classes cast it
 * to Activity to post results on the UI thread.
 */
package com.oblalio.core.action;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.android.internal.telephony.IEmulatorCheck;
import com.snail.antifake.deviceid.emulator.EmuCheckUtil;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.oblalio.core.UnionApplication;
import com.oblalio.core.adapter.UserCenterAdapter;
import com.oblalio.core.common.bean.DeviceInfo;
import com.oblalio.core.common.bean.InitInfoBean;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.ServiceInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.httpServer.AccountHttpHelper;
import com.oblalio.core.interfaces.ExitCallBack;
import com.oblalio.core.interfaces.ILogicAction;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.permission.PermissionCallBack;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.server.pay.PayManager;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.TimeUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.log.JLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogicAction implements ILogicAction {
    /**
     * Replaced by init and by exit; the server callbacks and the inner classes read whatever value
     * it holds when they run.
     */
    private Context mContext;
    private DeviceInfo mDeviceInfo;
    private SdkInfo mSdkInfo;
    /**
     * Kept so that the emulator service callback, which has no other way to reach it, can pass the
     * init callback to activate.
     */
    private UnionCallBack mInitCallBack;

    public LogicAction() {
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void init(Context context, UnionCallBack unionCallBack) {
        mContext = context;
        mInitCallBack = unionCallBack;
        // Both singletons are initialised with the application context; isSDKInit needs both to be
        // non-null.
        mSdkInfo = SdkInfo.getInstance().init(context.getApplicationContext());
        mDeviceInfo = DeviceInfo.getInstance().init(context.getApplicationContext());
        setDebugMode(mSdkInfo.isDebugEnable());
        // Resets the login flag on every init so that a true value saved in an earlier session
        // does not carry over.
        PreferenceUtil.putBoolean(context.getApplicationContext(), "is_login", false);

        // The emulator checks and server activation wait until the permission request calls back,
        // so activation starts only after that.
        checkAndRequestPermission(mContext, new PermissionCallBack() {
            @Override
            public void onCallBack() {
                startEmulatorService(mContext);
            }
        });
    }

    private void setDebugMode(boolean debugEnable) {
        JLog.init(debugEnable);
    }

    /**
     * Stores two synchronous emulator checks as is_emulator1 and is_emulator2, then binds a
     * service loaded by class name for a third check; activation continues in onServiceConnected.
     * If loading the class or binding throws, activation runs at once.
     */
    private void startEmulatorService(Context context) {
        PreferenceUtil.putBoolean(context, "is_emulator1", EmulatorDetectUtil.isEmulator());
        PreferenceUtil.putBoolean(context, "is_emulator2", EmuCheckUtil.mayOnEmulator(context));
        Intent intent = new Intent();
        try {
            intent.setClass(context, Class.forName("com.snail.antifake.jni.EmulatorCheckService"));
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            activate(context, mInitCallBack);
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Creates an instance of a class loaded by name and calls its startService(Context) method;
     * any failure, including a missing class, is only printed.
     */
    private void startService(Context context) {
        try {
            Class clazz = Class.forName("com.sdk.invoke.InvokeUi");
            Object object = clazz.newInstance();
            clazz.getDeclaredMethod("startService", Context.class).invoke(object, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void activate(final Context context, final UnionCallBack initInnerCallback) {
        // Builds the activation request from app id, channel, a unix time string, version code, a
        // fixed os value and the device IMEI, before the sign and extra data are added.
        Map<String, Object> map = new HashMap<>();
        map.put("app_id", SdkInfo.getInstance().getAppId());
        map.put("ad_id", SdkInfo.getInstance().getUnionChannel());
        map.put("action_type", "active");
        map.put("time", TimeUtil.unixTimeString());
        map.put("app_version", DeviceInfo.getInstance().getVersionCode() + "");
        map.put("os", "1");
        map.put("clientid", mDeviceInfo.getIMEI());

        //转换为后台参数
        Map<String, Object> params = ServiceInfo.putSignAndExtraData(map);
        AccountHttpHelper.getInstance().activate(params, new UnionCallBack<InitInfoBean>() {
            @Override
            public void onSuccess(InitInfoBean data) {
                // The image is chosen from the orientation of mContext at the moment the response
                // arrives, not at the moment init was called.
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    SdkInfo.getInstance().setGameRight(data.getHorizontalImg());
                } else {
                    SdkInfo.getInstance().setGameRight(data.getVerticalImg());
                }
                // Analytics starts only when all three tt fields are non-empty. If tt_app_id is
                // not numeric, parseInt throws before the init callback is reached.
                if (!TextUtils.isEmpty(data.getTt_app_id()) && !TextUtils.isEmpty(data.getTt_app_name()) && !TextUtils.isEmpty(data.getTt_channel())) {
                    TeaAgent.init(TeaConfigBuilder.create(context)
                            .setAppName(data.getTt_app_name())
                            .setChannel(data.getTt_channel())
                            .setAid(Integer.parseInt(data.getTt_app_id()))
                            .createTeaConfig());

                    SdkInfo.getInstance().setJrttAid(true);
                }

                // Success carries no data; the result of activation is kept in the SdkInfo
                // singleton instead.
                initInnerCallback.onSuccess(null);
            }

            @Override
            public void onFailure(String msg) {
                // A failed activation reaches InitInnerCallback.onFailure, which ends the process
                // after the user confirms.
                initInnerCallback.onFailure(msg);
            }
        });
    }

    /**
     * 检查相应权限，若没有则请求
     */
    private void checkAndRequestPermission(Context context, PermissionCallBack permissionCallBack) {
        // Requests both permissions under request code 258, and UiUtil calls permissionCallBack
        // back.
        UiUtil.requestSelfPermission(context, 258, permissionCallBack,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 检查相应权限，若没有则请求
     */
    private void checkAndRequestPermission(Context context) {
        // Collects only the permissions still missing, out of three, and returns without a request
        // when all are granted; this overload takes no callback.
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionList.size() == 0) {
            return;
        }
        String[] permissions = permissionList.toArray(new String[0]);
        UiUtil.requestSelfPermission(context, permissions);
    }

    @Override
    public void login(Context context, UnionCallBack<LoginResponse> loginInnerCallback) {
        // Login opens its UI only after init has stored the context and info objects, even if
        // server activation has not finished yet.
        if (isSDKInit()) {
            JLog.d("UnionSDK invokeLoginUI");
            UiAction uiAction = new UiAction();
            uiAction.invokeLoginUI(context);
        } else {
            JLog.e("UnionSDK not init yet");
            loginInnerCallback.onFailure("UnionSDK not init yet");
        }
    }

    @Override
    public void logout(Context context, UserCenterAdapter userCenterAdapter, UnionCallBack logoutInnerCallback) {
        // Reads the flag through the application context, not through the context that was passed
        // in.
        if (PreferenceUtil.getBoolean(UnionApplication.getContext(), "is_login")) {
            LogUtil.d("UnionSDK logout onSuccess");
            // The window is hidden before the callback runs; LogoutInnerCallback.onSuccess then
            // clears is_login.
            userCenterAdapter.hideFloatWindow();
            logoutInnerCallback.onSuccess(null);
        } else {
            LogUtil.d("UnionSDK logout onFailure");
            logoutInnerCallback.onFailure("没有登录");
        }
    }

    @Override
    public void pay(final Context context, final UnionUserInfo unionUserInfo, final PayInfo payInfo) {
        LogUtil.d("UnionSDK invokePayUI");
        PayManager.getInstance().init(unionUserInfo, payInfo);
        PayManager.getInstance().isAntiAddiction(new UnionCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    new UiAction().invokeAntiAddictionDialog(context);
                } else {
                    new UiAction().invokePayUI(context, unionUserInfo, payInfo, "https://sdkh5.paygate.example/pay/");
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.d(msg);
            }
        });
    }

    /**
     * Opens the pay page directly, without the anti-addiction check that pay() performs. Both
     * real-name paths in checkRealNameBeforePay end here.
     */
    public void payDirectly(final Context context, final UnionUserInfo unionUserInfo, final PayInfo payInfo) {
        // PayManager gets the same user and pay info that pay() gives it, so later pay steps see
        // the same state.
        PayManager.getInstance().init(unionUserInfo, payInfo);
        new UiAction().invokePayUI(context, unionUserInfo, payInfo, "https://sdkh5.paygate.example/pay/");
    }

    @Override
    public void checkRealName(final UserInfo userInfo, UnionCallBack unionCallBack) {
        AccountManager accountManager = new AccountManager();
        accountManager.checkRealName(userInfo.getUid(), "login", new UnionCallBack<RealNameBean>() {
            @Override
            public void onSuccess(RealNameBean data) {
                if (data != null) {
                    new UiAction().invokeRealNameUI(mContext, data, userInfo);
                } else {
                    checkBindTel(userInfo, null);
                }
            }

            @Override
            public void onFailure(String msg) {
                checkBindTel(userInfo, null);
            }
        });
    }

    @Override
    public void checkRealNameBeforePay(String uid, final UnionUserInfo unionUserInfo, final PayInfo payInfo, UnionCallBack unionCallBack) {
        AccountManager accountManager = new AccountManager();
        accountManager.checkRealName(uid, "pay", new UnionCallBack<RealNameBean>() {
            @Override
            public void onSuccess(RealNameBean data) {
                if (data != null) {
                    new UiAction().invokePayDialog(mContext, data, unionUserInfo, payInfo);
                } else {
                    payDirectly(mContext, unionUserInfo, payInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                payDirectly(mContext, unionUserInfo, payInfo);
            }
        });
    }

    @Override
    public void checkBindTel(final UserInfo userInfo, UnionCallBack unionCallBack) {
        AccountManager accountManager = new AccountManager();
        accountManager.checkBindTel(userInfo, new UnionCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // The bind-phone UI opens only when the server reports no bound phone and the
                // "is_remind_bind_phone" preference is not set.
                if (!data && !PreferenceUtil.getBoolean(mContext, "is_remind_bind_phone")) {
                    new UiAction().invokeBindPhoneUI(mContext, userInfo.getToken(), userInfo.getUid());
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed check is only logged and no UI opens.
                LogUtil.d(msg);
            }
        });
    }

    @Override
    public void exit(Context context) {
        LogUtil.d("UnionSDK invokeExitUI");
        // Storing this context is what lets ExitInnerCallback cast it to Activity when the exit UI
        // answers.
        mContext = context;
        UiAction uiAction = new UiAction();
        uiAction.invokeExitUI(context);
    }

    private boolean isSDKInit() {
        // Becomes true as soon as init has run, whether or not activation later succeeds.
        return mContext != null && mSdkInfo != null && mDeviceInfo != null;
    }

    /**
     * Reads the third emulator result, unbinds and then activates. If asInterface returns null,
     * nothing further happens; a RemoteException still leads to activation.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            IEmulatorCheck em = IEmulatorCheck.Stub.asInterface(iBinder);
            if (em != null) {
                try {
                    PreferenceUtil.putBoolean(mContext, "is_emulator3", em.isEmulator());
                    // Unbinds before activation, since the service is needed only for this single
                    // check.
                    mContext.unbindService(this);
                    activate(mContext, mInitCallBack);
                } catch (RemoteException e) {
                    LogUtil.e(e.getMessage());
                    activate(mContext, mInitCallBack);
                }

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * Wraps the game's exit callback: exiting first sends a broadcast, and both outcomes are
     * posted on the UI thread of the stored Activity.
     */
    public class ExitInnerCallback implements ExitCallBack {
        private ExitCallBack exitCallBack;

        public ExitInnerCallback(ExitCallBack exitCallBack) {
            this.exitCallBack = exitCallBack;
        }

        @Override
        public void onExitGame() {
            LogUtil.d("ExitInnerCallback onExitGame");
            mContext.sendBroadcast(new Intent().setAction("com.dalan.onExit"));
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exitCallBack.onExitGame();
                }
            });
        }

        @Override
        public void onContinueGame() {
            LogUtil.d("ExitInnerCallback onContinueGame");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exitCallBack.onContinueGame();
                }
            });
        }
    }

    /**
     * On success clears the login flag before calling back on the UI thread; on failure shows the
     * message as a toast and then passes it on.
     */
    public class LogoutInnerCallback implements UnionCallBack {
        private UnionCallBack unionCallBack;

        public LogoutInnerCallback(UnionCallBack unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        @Override
        public void onSuccess(Object data) {
            PreferenceUtil.putBoolean(UnionApplication.getContext(), "is_login", false);

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onSuccess(null);
                }
            });
        }

        @Override
        public void onFailure(final String msg) {
            LogUtil.d("LogoutInnerCallback onFailure : " + msg);
            UiUtil.showShortToastOnUiThread(mContext, msg);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onFailure(msg);
                }
            });
        }
    }

    /**
     * Passes init results to the game on the UI thread. On failure it then shows a dialog that
     * cannot be cancelled, and its button ends the process.
     */
    public class InitInnerCallback implements UnionCallBack {
        private UnionCallBack unionCallBack;

        public InitInnerCallback(UnionCallBack unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        @Override
        public void onSuccess(Object data) {
            LogUtil.d("InitInnerCallback onSuccess");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onSuccess(null);
                }
            });
        }

        @Override
        public void onFailure(final String msg) {
            LogUtil.d("InitInnerCallback onFailure : " + msg);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onFailure(msg);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("初始化失败,退出游戏");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Ends the whole process with status 0 after the dialog is dismissed,
                            // so the game cannot continue after a failed init.
                            System.exit(0);
                        }
                    });

                    builder.create().show();
                }
            });
        }
    }
}
