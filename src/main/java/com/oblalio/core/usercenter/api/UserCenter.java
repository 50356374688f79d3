/*
 * Implements IUserCenter as a thin front over FloatViewManager. init stores the context, sets the
 * init flag and creates the manager, which starts binding the float service. showFloatWindow,
 * hideFloatWindow and release then forward to that manager. Each of the three checks the flag
 * first, so a call before init only logs a warning or returns. The user-info, logout-callback and
 * activity-result methods do nothing.
 */
package com.oblalio.core.usercenter.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.interfaces.IUserCenter;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.usercenter.util.UserCenterInfo;
import com.oblalio.core.usercenter.widget.FloatViewManager;
import com.oblalio.core.utils.LogUtil;

public class UserCenter implements IUserCenter {
    private Context mContext;
    private FloatViewManager mFloatWindowManager;

    public UserCenter() {
    }

    /**
     * 是否已初始化
     */
    private boolean isInit = false;

    @Override
    public void init(Context context) {
        // Each init call builds a new FloatViewManager and so starts a new service binding,
        // overwriting the previous manager reference.
        isInit = true;
        mContext = context;
        mFloatWindowManager = new FloatViewManager(mContext);
    }


    /**
     * 设置用户信息
     *
     * @param unionUserInfo
     */
    public void setUserInfo(UnionUserInfo unionUserInfo) {
        // The user info is not stored or passed on here.
    }

    /**
     * 显示浮窗
     *
     * @param context
     * @throws Exception
     */
    public void showFloatWindow(Context context) throws Exception {
        // The context argument is not used; the float shown is the one reached through the
        // manager's binding, and nothing appears if that binding has not connected yet.
        if (!isInit) {
            LogUtil.w("UserCenter is not init");
            return;
        }
        Log.d(UserCenterInfo.TAG, "UserCenter showFloatWindow");
        mFloatWindowManager.show();
    }

    /**
     * 隐藏浮窗
     *
     * @param context
     * @throws Exception
     */
    public void hideFloatWindow(Context context) throws Exception {
        if (!isInit) {
            LogUtil.w("UserCenter is not init");
            return;
        }
        Log.d(UserCenterInfo.TAG, "UserCenter hideFloatWindow");
        mFloatWindowManager.hide();
    }

    /**
     * 注册退出登录监听
     *
     * @param callBack
     * @throws Exception
     */
    public void registerLogoutCallback(UnionCallBack callBack) throws Exception {
    }

    /**
     * 页面返回结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @throws Exception
     */
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) throws Exception {
    }

    /**
     * 释放资源
     *
     * @throws Exception
     */
    public void release() throws Exception {
        // Before init there is no manager to release, so this returns silently, unlike show and
        // hide, which also log a warning.
        if (!isInit) {
            return;
        }

        mFloatWindowManager.release();
        Log.d(UserCenterInfo.TAG, "UserCenter release");
    }
}
