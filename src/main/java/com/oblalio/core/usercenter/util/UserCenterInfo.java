/*
 * Holds the user-center version string and the log tag that UserCenter logs under.
 */
package com.oblalio.core.usercenter.util;

public class UserCenterInfo {

    /**
     * 版本号
     */
    public final static String VERSION = "1.0";

    /**
     * 打印TAG
     */
    public static final String TAG = "UserCenterInfo";
}
