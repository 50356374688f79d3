/*
 * No-argument callback run once a permission request has finished or needed no prompt.
 */
package com.oblalio.core.permission;

public interface PermissionCallBack {
    void onCallBack();
}
