/*
 * Wraps a UserCenter that is created by class name in the constructor and initialised with the
 * given context, then forwards float-window, user-info, activity-result, logout-callback and
 * release calls to it. Each forwarding call is wrapped in a try/catch that only prints. If
 * construction fails, mUserCenter stays null, and every later call throws a NullPointerException
 * that is caught, so the adapter then does nothing.
 */
package com.oblalio.core.adapter;

import android.content.Context;
import android.content.Intent;

import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.usercenter.api.UserCenter;
import com.oblalio.core.utils.LogUtil;

public class UserCenterAdapter {

    private Context mContext = null;
    /**
     * This field stays null when the reflective creation in the constructor fails.
     */
    private UserCenter mUserCenter = null;

    public UserCenterAdapter(Context context){
        mContext = context;

        try {
            // The class is created by name and cast, so a missing class or missing no-argument
            // constructor ends up in the catch instead of failing at compile time.
            mUserCenter = (UserCenter)Class.forName("com.oblalio.core.usercenter.api.UserCenter").newInstance();
            // init runs once here, before any of the forwarding methods can reach the instance.
            mUserCenter.init(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserInfo(UnionUserInfo userInfo){
        try {
            mUserCenter.setUserInfo(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideFloatWindow(){
        try {
            mUserCenter.hideFloatWindow(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFloatWindow(){
        try {
            mUserCenter.showFloatWindow(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        try {
            mUserCenter.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            mUserCenter.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerLogoutCallback(UnionCallBack callback){
        try {
            mUserCenter.registerLogoutCallback(callback);
            // The success line is logged only if registration did not throw.
            LogUtil.d("UserCenterAdapter registerLogoutCallback success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
