/*
 * Forwards requests for the login, payment, customer-service, user-center, welfare, gift, VIP,
 * exit, anti-addiction, bind-phone and real-name screens to a UI class that is looked up by name
 * at run time. Every method follows the same steps: load that class, find one of its methods by
 * name and exact parameter types, create a fresh instance with its no-argument constructor, and
 * invoke the method with the caller's arguments. Any failure along the way is caught and only
 * printed, so callers get no signal that a screen did not open. invokeLoginUI alone does work
 * before the call: it moves an account from an older preference file into the account database,
 * marks it as current, and reads the current account back to fill the UserInfo it passes on. No
 * state is kept between calls.
 */
package com.oblalio.core.action;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.status.RealNameEndStatus;
import com.oblalio.core.utils.LogUtil;

import java.lang.reflect.Method;

/**
 * 用于调用 ui 模块中的方法，通过反射调用 com.sdk.invoke.InvokeUi 中的方法
 */
public class UiAction {

    /**
     * 将旧 SP 中的账号信息迁移到账号数据库，然后调用登录界面
     *
     * @param context
     */
    void invokeLoginUI(Context context) {
        UserDao userDao = UserDao.getInstance(context);

        // 从旧的 shared_pref文件中获取账号和密码
        SharedPreferences sp = context.getSharedPreferences("jh_user_info", Context.MODE_PRIVATE);
        // Both reads default to an empty string, so the isEmpty check below needs no null test
        // when the old file or key is absent.
        String oldUserName = sp.getString("user_name", "");
        String oldPassword = sp.getString("password", "");
        LogUtil.d("old sp userName=" + oldUserName);

        // sp 中存在账号时，将其设为当前账号 cur
        if (!oldUserName.isEmpty()) {
            LogUtil.d("getInstance old union userInfo");
            // The pseudo-account "cur" stores the name of the current account; findPassword("cur")
            // below reads it back.
            userDao.update("cur", oldUserName);
            // The old preference entries are not removed here, so this migration runs again on
            // every call; the existence check keeps the same account from being added twice.
            if (!userDao.findUserAccount(oldUserName)) {
                userDao.add(oldUserName, oldPassword);
            }
        }

        // When no current account is recorded, this UserInfo is passed to the UI with its account
        // and password unset.
        UserInfo userInfo = new UserInfo();
        String curUserAccount = userDao.findPassword("cur");
        if (!curUserAccount.isEmpty()) {
            // cur 所对应的账号即当前账号
            userInfo.setUserAccount(curUserAccount);
            userInfo.setPassword(userDao.findPassword(curUserAccount));
        }
        // 无条件调用登录界面
        try {
            // The UI class is resolved by name, so this class compiles without a reference to it;
            // if it is absent at run time, ClassNotFoundException reaches the catch below and no
            // screen opens.
            Class invokeUi = Class.forName("com.sdk.invoke.InvokeUi");
            // getDeclaredMethod matches only methods declared on that class itself, with exactly
            // these parameter types, so any change to the signature on the UI side surfaces as
            // NoSuchMethodException.
            Method actM = invokeUi.getDeclaredMethod("invokeMain", new Class[]{Context.class, UserInfo.class});
            // A new instance is built on every call through the no-argument constructor, which
            // must exist and be accessible, so the UI class must keep no state across calls
            // through this instance.
            Object instance = invokeUi.newInstance();
            // An exception thrown inside the UI method arrives wrapped in
            // InvocationTargetException and goes to the same handler.
            actM.invoke(instance, context, userInfo);
        } catch (Exception e) {
            // The exception is only printed, and execution continues as if the screen had opened.
            e.printStackTrace();
        }

    }


    /**
     * 反射调用充值 UI, 需要传入的参数用户信息、支付信息和充值页面的地址
     *
     * @param context
     */
    public void invokePayUI(Context context, UnionUserInfo userInfo, PayInfo payInfo, String payUrl) {
        try {
            Class invokeUi = Class.forName("com.sdk.invoke.InvokeUi");
            // The Class array must list the types in the same order as the arguments passed to
            // invoke on the next lines, or the lookup fails.
            Method actM = invokeUi.getDeclaredMethod("invokePay", new Class[]{Context.class, UnionUserInfo.class, PayInfo.class, String.class});
            Object instance = invokeUi.newInstance();
            actM.invoke(instance, context, userInfo, payInfo, payUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示充值对话框
     * @param context
     * @param realNameBean
     * @param userInfo
     * @param payInfo
     */
    void invokePayDialog(Context context,RealNameBean realNameBean,UnionUserInfo userInfo,PayInfo payInfo) {

        try {
            Class invokeUi = Class.forName("com.sdk.invoke.InvokeUi");
            // This lookup targets a method also named invokePayDialog, whose parameter order puts
            // the RealNameBean before the user and payment objects.
            Method actM = invokeUi.getDeclaredMethod("invokePayDialog", new Class[]{Context.class, RealNameBean.class, UnionUserInfo.class, PayInfo.class});
            Object instance = invokeUi.newInstance();
            actM.invoke(instance, context, realNameBean, userInfo, payInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打开充值重定向页面
     *
     * @param context
     * @param url
     */
    public void invokePayRedirectUI(Context context, String url) {
        try {
            Class invokeUi = Class.forName("com.sdk.invoke.InvokeUi");
            // The redirect URL is passed through unchanged; a null url reaches the UI method as
            // null.
            Method actM = invokeUi.getDeclaredMethod("invokePayRedirect", new Class[]{Context.class, String.class});
            Object instance = invokeUi.newInstance();
            actM.invoke(instance, context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示客服弹窗
     *
     * @param context
     */
    public void invokeServiceUI(Context context) {
        try {
            Class invokeUi = Class.forName("com.sdk.invoke.InvokeUi");
            // This method and the next three pass only the context, so their UI methods must take
            // a single Context parameter.
            Method actM = invokeUi.getDeclaredMethod("invokeService", new Class[]{Context.class});
            Object instance = invokeUi.newInstance();
            actM.invoke(instance, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示用户中心
     *
     * @param context
     */
    public void invokeUserCenterUI(Context context) {
        try {
            Class invokeUi = Class.forName("com.sdk.invoke.InvokeUi");
            Method actM = invokeUi.getDeclaredMethod("invokeUserCenter", new Class[]{Context.class});
            Object instance = invokeUi.newInstance();
            actM.invoke(instance, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示福利弹窗
     *
     * @param context
     */
    public void invokeWelfareUI(Context context) {
        try {
            Class invokeUi = Class.forName("com.sdk.invoke.InvokeUi");
            Method actM = invokeUi.getDeclaredMethod("invokeWelfare", new Class[]{Context.class});
            Object instance = invokeUi.newInstance();
            actM.invoke(instance, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示礼包弹窗
     *
     * @param context
     */
    public void invokeGift(Context context, String type, String productId) {
        try {
            Class invokeUi = Class.forName("com.sdk.invoke.InvokeUi");
            // The type and productId strings are forwarded as given, with no checks.
            Method actM = invokeUi.getDeclaredMethod("invokeGift", new Class[]{Context.class, String.class, String.class});
            Object instance = invokeUi.newInstance();
            actM.invoke(instance, context, type, productId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * VIP 专属客服
     *
     * @param context
     */
    public void invokeVipUI(Context context) {
        try {
            Class invokeUi = Class.forName("com.sdk.invoke.InvokeUi");
            // The VIP screen reuses a generic web-view entry point, and the second String
            // parameter receives the fixed label passed below.
            Method actM = invokeUi.getDeclaredMethod("invokeCommonWebview", new Class[]{Context.class, String.class});
            Object instance = invokeUi.newInstance();
            actM.invoke(instance, context, "VIP 专属客服");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 调用退出登录对话框
     *
     * @param context
     */
    void invokeExitUI(Context context) {
        try {
            Class invokeUi = Class.forName("com.sdk.invoke.InvokeUi");
            // This is the same reflective pattern as the other methods, with the exit method
            // taking only a Context.
            Method actM = invokeUi.getDeclaredMethod("invokeExit", new Class[]{Context.class});
            Object instance = invokeUi.newInstance();
            actM.invoke(instance, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 未成年保护页面
     *
     * @param context
     */
    void invokeAntiAddictionDialog(Context context) {
        try {
            Class invokeUi = Class.forName("com.sdk.invoke.InvokeUi");
            // The anti-addiction screen is resolved the same way, under a UI method with the same
            // name as this one.
            Method actM = invokeUi.getDeclaredMethod("invokeAntiAddictionDialog", new Class[]{Context.class});
            Object instance = invokeUi.newInstance();
            actM.invoke(instance, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the phone-binding screen by reflection with the given access token and user id.
     * Failures are only printed.
     */
    void invokeBindPhoneUI(Context context, String token, String uid) {
        try {
            Class invokeUi = Class.forName("com.sdk.invoke.InvokeUi");
            Method actM = invokeUi.getDeclaredMethod("invokeBindPhoneUI", new Class[]{Context.class, String.class, String.class});
            Object instance = invokeUi.newInstance();
            actM.invoke(instance, context, token, uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用实名认证
     *
     * @param context
     */
    void invokeRealNameUI(Context context, RealNameBean realNameBean,UserInfo userInfo) {
        try {
            Class invokeUi = Class.forName("com.sdk.invoke.InvokeUi");
            // After the real-name screen ends, the bind-phone check follows.
            int realNameFrom = RealNameEndStatus.endToPhone;
            // The third parameter is declared as the primitive int.class, so the boxed
            // realNameFrom is unboxed by invoke; declaring Integer.class here would fail the
            // lookup.
            Method actM = invokeUi.getDeclaredMethod("invokeRealName", new Class[]{Context.class, RealNameBean.class, int.class,UserInfo.class});
            Object instance = invokeUi.newInstance();
            actM.invoke(instance, context, realNameBean, realNameFrom,userInfo);
        } catch (Exception e) {

            // A failure here also skips the bind-phone step that would follow the real-name
            // screen.
            e.printStackTrace();
        }
    }


}
