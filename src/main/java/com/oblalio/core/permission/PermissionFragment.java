/*
 * Fragment with no UI that asks for runtime permissions for its activity. startForPermissionResult
 * stores the permissions and the callback. If every permission is already granted, or the array is
 * null or empty, it calls back at once; otherwise it asks the system. onRequestPermissionsResult
 * calls back whatever the user chose. The callback therefore means the request has ended, not that
 * the permissions were granted. Only the most recent callback and permission array are kept.
 */
package com.oblalio.core.permission;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

public class PermissionFragment extends Fragment {
    private PermissionCallBack callBack;
    private String[] permissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so its stored callback and permissions, across configuration
        // changes, so the result still reaches the callback.
        setRetainInstance(true);
    }

    public void startForPermissionResult(String[] permissions, int requestCode, PermissionCallBack callBack) {
        this.permissions = permissions;
        this.callBack = callBack;
        if (checkPermission()) {
            if (this.callBack != null) {
                this.callBack.onCallBack();
            }
        } else {
            requestPermission(requestCode);
        }
    }

    private boolean checkPermission() {
        // Nothing to check, so the request counts as satisfied and the callback runs without a
        // prompt.
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            // Stops at the first permission that is not granted; for example, one missing
            // permission out of three is enough to trigger the request.
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fragment.requestPermissions is available from API 23, which the annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(int requestCode) {
        requestPermissions(permissions, requestCode);//当前获取权限的code
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not inspected, so denied and granted outcomes trigger the same callback.
        if (callBack != null) {
            callBack.onCallBack();
        }
    }
}
