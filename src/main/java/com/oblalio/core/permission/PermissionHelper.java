/*
 * Attaches the headless PermissionFragment to an activity under a fixed tag and forwards
 * permission requests to it. Each getInstance call builds a new helper and overwrites the static
 * field. The constructor reuses a fragment already added under the tag, or adds one. hasPermission
 * passes the permissions, request code and callback straight to that fragment.
 */
package com.oblalio.core.permission;

import android.app.Activity;
import android.app.FragmentManager;

/**
 * 此类通过无界面的Fragment请求运行时权限，
 * 权限请求结束或已全部授予时回调 PermissionCallBack
 */
public class PermissionHelper {

    private static PermissionHelper instance;

    private final String TAG = "UnionSDKPermissionHelper";

    private Activity mActivity;
    private PermissionFragment fragment;

    private PermissionHelper(Activity mActivity){
        this.mActivity = mActivity;
        this.fragment = getFragment();
    }

    /**
     * Always constructs a new helper, even for the same activity, and the fragment lookup by tag
     * keeps a single fragment per activity.
     */
    public static PermissionHelper getInstance(Activity mActivity) {
        instance = new PermissionHelper(mActivity);
        return instance;
    }

    private PermissionFragment getFragment() {
        PermissionFragment fragment = (PermissionFragment) mActivity.getFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            FragmentManager fragmentManager = mActivity.getFragmentManager();
            fragmentManager.beginTransaction().add(fragment,TAG).commitAllowingStateLoss();
            // Runs the add right away, so the fragment is attached and getActivity is non-null
            // before hasPermission checks permissions.
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * 权限回调
     */
    public void hasPermission(int requestCode,String[] permissions, PermissionCallBack callBack){
        fragment.startForPermissionResult(permissions,requestCode,callBack);
    }
}
