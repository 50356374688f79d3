package com.galneza.config;

/**
 * The second SDK's settings: the pay types the recharge page routes itself, the app it pays for
 * and the page's switches.
 */
public class AppConfig {
    /**
     * The fields are static and mutable, so every page shares one set of settings and sees changes
     * made by another.
     */
    public static SdkConfig sdkConfig = new SdkConfig();

    /** Pay types paid through the web pay page, the WeChat type, and WeChat's in-app channel. */
    public static String primaryPayType = "alipay";
    public static String secondaryPayType = "yeepay";
    public static String wechatPayType = "wechat";
    public static String wxSdkChannel = "wxsdk";

    /**
     * Null until set. UserManager2.saveRecord copies the login SDK's app id here.
     */
    public static String appId;
    public static String appKey;
    public static String payAppId;
    public static String payAppKey;
    public static String payExtra = "";

    public static boolean couponEnabled = true;
    public static boolean payPageResumed;
    /** Set while a WeChat H5 pay waits to be opened again when the recharge page resumes. */
    public static boolean wxH5PayPending;

    public static class SdkConfig {
        public PayConfig payConfig = new PayConfig();
    }

    public static class PayConfig {
        /** Whether the pay protocol must be agreed to before each pay. */
        public boolean showProtocol;
    }
}
