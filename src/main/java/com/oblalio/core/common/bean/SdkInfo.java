/*
 * Gives the SDK one shared holder for app settings read from the application's manifest meta-data,
 * plus a few flags set at run time. getInstance lazily creates the single instance, and init
 * stores the application context on it. Each instance getter that reads meta-data or the package
 * name dereferences that context on first call, so init must run first. Each getter reads its key
 * once and caches the result in a field. The static overloads that take a Context read the same
 * meta-data without needing init.
 */
package com.oblalio.core.common.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.oblalio.core.utils.LogUtil;

public class SdkInfo {

    /**
     * Fixed value returned by getSdkVersion; it is not read from the manifest.
     */
    private static final String SDK_VERSION = "3.0";

    /**
     * Meta-data names looked up in the application's meta-data bundle; keys are case-sensitive
     * strings, so ZW_Channel is not the same key as ZW_CHANNEL.
     */
    private static final String UNION_APP_ID = "ZW_APPID";
    private static final String UNION_APP_KEY = "ZW_APPKEY";
    private static final String UNION_SERVER_SECRET = "ZW_SERVER_SECRET";
    private static final String UNION_CHANNEL = "ZW_Channel";
    private static final String UNION_ANALYSIS_ID = "ZW_ANALYSIS_ID";
    private static final String UNION_DEBUG = "ZW_DEBUG";

    /**
     * Caches filled on first access, where null means not read yet. A lookup that returns null is
     * retried on the next call, while a missing key is cached as the text "null".
     */
    private String mUnionAppKey, mUnionAppId, mUnionChannel, mUnionServerSecret, mAnalysisId, mPackageName;

    /**
     * Set at run time through setGameRight; starts as an empty string.
     */
    private String gameRight = "";

    private Context mContext;

    /**
     * Boxed so that null can mark the debug flag as not yet read.
     */
    private Boolean mDebugEnable;

    /**
     * Cache for the static getUnionChannel(Context), kept apart from mUnionChannel so the two
     * lookups fill independently.
     */
    private static String unionChannel;
    private static SdkInfo sInstance;

    private boolean isJrttAid = false;

    public SdkInfo init(Context context) {
        // Returns null and stores nothing when getInstance has not run yet. Otherwise it stores
        // the application context on the receiver and returns the singleton, so it is called as
        // SdkInfo.getInstance().init(context); keeping the application context avoids holding a
        // short-lived Activity.
        if (sInstance == null) {
            return null;
        } else {
            this.mContext = context.getApplicationContext();
        }
        return sInstance;
    }

    public static SdkInfo getInstance() {
        if (sInstance == null) {
            sInstance = new SdkInfo();
        }
        return sInstance;
    }

    public boolean isJrttAid() {
        return isJrttAid;
    }

    public void setJrttAid(boolean jrttAid) {
        isJrttAid = jrttAid;
    }

    public String getGameRight() {
        return gameRight;
    }

    public void setGameRight(String gameRight) {
        this.gameRight = gameRight;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Example: an integer meta-data value 1001 comes back as "1001" through String.valueOf, and an
     * absent key comes back as "null".
     */
    public String getAppId() {
        if (mUnionAppId == null) {
            mUnionAppId = getMetaData(UNION_APP_ID);
        }
        return mUnionAppId;
    }

    public String getUnionChannel() {
        if (mUnionChannel == null) {
            mUnionChannel = getMetaData(UNION_CHANNEL);
        }
        return mUnionChannel;
    }

    public String getUnionServerSecret() {
        if (mUnionServerSecret == null) {
            mUnionServerSecret = getMetaData(UNION_SERVER_SECRET);
        }
        return mUnionServerSecret;
    }

    public String getUnionAnalysisId() {
        if (mAnalysisId == null) {
            mAnalysisId = getMetaData(UNION_ANALYSIS_ID);
        }
        return mAnalysisId;
    }


    public String getPackageName() {
        if (mPackageName == null) {
            // Taken from the context, not from the meta-data, and cached after the first call.
            mPackageName = mContext.getPackageName();
        }
        return mPackageName;
    }

    public boolean isDebugEnable() {
        // Cached once; see getBooleanMetaData(String) for how the text is parsed.
        if (mDebugEnable == null)
            mDebugEnable = getBooleanMetaData(UNION_DEBUG);
        return mDebugEnable;
    }

    public String getUnionAppKey() {
        if (mUnionAppKey == null) {
            mUnionAppKey = getMetaData(UNION_APP_KEY);
        }
        return mUnionAppKey;
    }

    private String getStringMetaData(String name) {
        ApplicationInfo appInfo;
        try {
            appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return "";
        }
        // Bundle.getString gives null for a missing key or a non-String value, so a numeric entry
        // yields null here, while a missing package or bundle yields "".
        if (appInfo.metaData != null) {
            return appInfo.metaData.getString(name);
        } else {
            LogUtil.w("sdkinfo metaData is null");
            return "";
        }
    }

    /**
     * 获得intege类型
     */
    private Integer getIntegerMetaData(String name) {
        ApplicationInfo appInfo;
        try {
            appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return -1;
        }
        // A missing key gives Bundle.getInt's default of 0, whereas a missing package or bundle
        // gives -1, so the two results mean different failures.
        if (appInfo.metaData != null) {
            return appInfo.metaData.getInt(name);
        } else {
            LogUtil.w("sdkinfo metaData is null");
            return -1;
        }
    }

    /**
     * 获得Boolean类型
     */
    private Boolean getBooleanMetaData(String name) {
        ApplicationInfo appInfo;
        try {
            appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
        if (appInfo.metaData != null) {
            // Converting through String.valueOf lets both a boolean and a string value parse: only
            // "true", ignoring case, gives true, and a missing key becomes "null" and so false.
            String meta = String.valueOf(appInfo.metaData.get(name));
            return Boolean.valueOf(meta);
        } else {
            LogUtil.w("sdkinfo metaData is null");
            return false;
        }
    }

    private String getMetaData(String name) {
        ApplicationInfo appInfo;
        try {
            appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            // Returns null rather than "" here, which leaves the caller's cache field null so the
            // read is tried again on the next call.
            return null;
        }
        if (appInfo.metaData != null) {
            // String.valueOf on a missing key gives the text "null", not a null reference.
            return String.valueOf(appInfo.metaData.get(name));
        } else {
            LogUtil.w("sdkinfo metaData is null");
            return null;
        }
    }

    /**
     * Works without init and caches in unionChannel, so it never sees the instance's
     * mUnionChannel.
     */
    public static String getUnionChannel(Context context) {
        if (unionChannel == null) {
            unionChannel = getMetaData(context, UNION_CHANNEL);
        }
        return unionChannel;
    }

    /**
     * 获取APP应用名字
     *
     * @param context 上下文
     */
    public static String getAppName(Context context) {
        String name = "";
        try {
            // getApplicationLabel returns a CharSequence; a failed cast or lookup is caught and
            // leaves the empty string.
            name = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        } catch (Exception e) {
            LogUtil.w("sdkinfo getAppName Exception" + e.toString());
        }
        return name;
    }

    public static Boolean getBooleanMetaData(Context context, String name) {
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
        if (appInfo.metaData != null) {
            // Unlike the instance helper, Bundle.getBoolean accepts only a real boolean value, so
            // a missing key or a string "true" gives false.
            return appInfo.metaData.getBoolean(name);
        } else {
            LogUtil.w("sdkinfo metaData is null");
            return false;
        }
    }

    public static String getMetaData(Context context, String name) {
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return null;
        }
        if (appInfo.metaData != null) {
            // Same lookup as the instance getMetaData but uses the given context, so it works
            // before init.
            return String.valueOf(appInfo.metaData.get(name));
        } else {
            LogUtil.w("sdkinfo metaData is null");
            return null;
        }
    }
}
