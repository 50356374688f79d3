/*
 * Collects device and host-app facts for the SDK: the Android ID, a UUID derived from several
 * identifiers, IMEI, MEID and IMSI values, display size, model name, OS version, app label and
 * version code. getExtraData assembles these with SDK information and an emulator flag into one
 * map. The class is a lazily created singleton whose mContext is set only by init, so
 * getInstance().init(context) must run before any method that reads system services. Telephony
 * readers first check READ_PHONE_STATE and fall back to "UNKNOWN", "unknown" or the ImeiBean
 * defaults when it is missing or a read fails.
 */
package com.oblalio.core.common.bean;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.UUID;

public class DeviceInfo {
    private static DeviceInfo sInstance = null;
    /**
     * mContext holds the application context from init and is null before that; every method that
     * reads system services or preferences dereferences it.
     */
    private Context mContext = null;

    /**
     * The context is stored on the object this is called on, but sInstance is returned, so the
     * usual call getInstance().init(context) sets it on the singleton itself; if sInstance is
     * still null, the call returns null without storing anything.
     */
    public DeviceInfo init(Context context) {
        if (null != sInstance) {
            mContext = context.getApplicationContext();
        } else {
            return null;
        }
        return sInstance;
    }

    public static DeviceInfo getInstance() {
        if (null == sInstance) {
            sInstance = new DeviceInfo();
        }
        return sInstance;
    }

    public String getAndroidID() {
        return android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * The manufacturer is prepended unless the model already starts with it, and the check is
     * case-sensitive; for manufacturer "HTC" and model "HTC One" the result is "HTC One", while
     * "lge" with "Nexus 5" gives "Lge Nexus 5".
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public String getDeviceUUID() {
        final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice = "";
        String tmSerial = "";
        // Concatenating with "" turns a null Android ID into the string "null", so hashCode below
        // cannot throw.
        String androidId = "" + android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);


        // Without the permission, the two telephony parts keep their initial values on every
        // device, so the UUID then varies only with the Android ID.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.d( "getDeviceUUID READ_PHONE_STATE Denied");
        } else {
            LogUtil.d( "getDeviceUUID READ_PHONE_STATE Granted");
            // From Android 10 only privileged apps may read these; others get a SecurityException
            // and keep "".
            try {
                tmDevice = "" + tm.getDeviceId();
                tmSerial = "" + tm.getSimSerialNumber();
            } catch (SecurityException e) {
                LogUtil.d("getDeviceUUID " + e.getMessage());
            }
        }
        // The upper 64 bits come from the Android ID hash, and the lower 64 bits combine the
        // device-id hash, shifted into the upper half, with the SIM-serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    /**
     * Returns the slot-0 IMEI; imei1 for slot 1 is read only for the log line. The result is
     * "UNKNOWN" when the permission is missing or reflection fails, and "unknown" when the read
     * yields null or empty.
     */
    public String getIMEI() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        String imei1 = "";

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.d( "getIMEI READ_PHONE_STATE Denied");
            imei = "UNKNOWN";
        } else {
            LogUtil.d( "getIMEI READ_PHONE_STATE Granted");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Class clazz = tm.getClass();
                    // getImei(int) is found by reflection because it is not part of the public API
                    // before Android O.
                    Method getImei = clazz.getMethod("getImei", int.class);
                    imei = (String) getImei.invoke(tm, 0);
                    imei1 = (String) getImei.invoke(tm, 1);
                } catch (Exception e) {
                    imei = "UNKNOWN";
                }
            } else {
                imei = tm.getDeviceId();
            }
        }

        LogUtil.d( "imei", "imei=" + imei + ";" + imei1);
        if (null == imei || imei.isEmpty())
            imei = "unknown";
        return imei;
    }

    public ImeiBean getIMEIs() {
        ImeiBean imeiBean = new ImeiBean();
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Without the permission, the bean keeps its "unknown" defaults in all three fields.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
        } else {
            // From Android O, getMeid and getImei(int) can be called directly; from Android 10 only
            // privileged apps may, and the fields then stay "unknown".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    // Only SecurityException is caught here; if getMeid throws, the two IMEI reads
                    // after it are skipped and keep their defaults.
                    String meid = tm.getMeid();
                    imeiBean.setMeid(meid);
                    String imei1 = tm.getImei(0);
                    imeiBean.setImei1(imei1);
                    String imei2 = tm.getImei(1);
                    imeiBean.setImei2(imei2);
                } catch (SecurityException e) {
                    LogUtil.d("getIMEIs " + e.getMessage());
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Class clazz = tm.getClass();
                    Method getImei = clazz.getMethod("getImei", int.class);
                    String imei1 = (String) getImei.invoke(tm, 0);
                    String imei2 = (String) getImei.invoke(tm, 1);
                    // On Lollipop through Nougat, the getDeviceId result is stored as the MEID.
                    String meid = tm.getDeviceId();
                    imeiBean.setImei1(imei1);
                    imeiBean.setImei2(imei2);
                    imeiBean.setMeid(meid);
                } catch (Exception e) {
                    LogUtil.e("extra = " + e.getMessage());
                }
            } else {
                // Before Lollipop, only the single getDeviceId value is read, and it goes into
                // imei1.
                if (tm != null) {
                    String imei1 = tm.getDeviceId();
                    imeiBean.setImei1(imei1);
                }
            }
        }
        return imeiBean;
    }

    /**
     * Follows the same pattern as getIMEI: "UNKNOWN" when the permission is missing, and "unknown"
     * when the read is null, empty or throws a SecurityException.
     */
    public String getIMSI(){
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "";
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.d( "getIMSI READ_PHONE_STATE Denied");
            imsi = "UNKNOWN";
        } else {
            LogUtil.d( "getIMSI READ_PHONE_STATE Granted");
            // From Android 10 only privileged apps may read it, as in getDeviceUUID.
            try {
                imsi = tm.getSubscriberId();
            } catch (SecurityException e) {
                LogUtil.d("getIMSI " + e.getMessage());
            }
        }
        if(null == imsi || imsi.isEmpty()) imsi = "unknown";
        return imsi;
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public Point getDisplay() {
        Point point = new Point();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        // These are the width and height of the default display as reported by Display, in pixels.
        point.x = d.getWidth();
        point.y = d.getHeight();
        return point;
    }

    public String getAppName() {
        // The label stays null if the app's own package lookup throws NameNotFoundException.
        String name = null;
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            name = packageInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return name;
    }

    /**
     * Only the first character is changed; for example "samsung" becomes "Samsung", and null or
     * empty input gives "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }

        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public int getVersionCode() {
        // The version code stays 1 when the package lookup fails.
        int versionCode = 1;
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtil.w( "getApkVersion exception, return 0.0.0. error= " + e.getMessage());
        }
        return versionCode;
    }


    /**
     * Each getter runs afresh, so getDisplay is queried twice and getIMEIs builds a new bean and
     * rereads telephony for each of the meid, imei and imei2 entries.
     */
    public HashMap<String, Object> getExtraData() {
        HashMap<String, Object> extra_data = new HashMap<String, Object>();
        extra_data.put("android_id", getAndroidID());
        // The screen size is stored as width and height joined by a pipe, for example "1080|1920".
        extra_data.put("screen_size", getDisplay().x + "|" + getDisplay().y);
        extra_data.put("device_id", getDeviceUUID());
        extra_data.put("device_name", getDeviceName());
        extra_data.put("imsi", getIMSI());
        extra_data.put("meid", getIMEIs().getMeid());
        extra_data.put("imei", getIMEIs().getImei1());
        extra_data.put("imei2", getIMEIs().getImei2());
        extra_data.put("system_version", getSystemVersion());
        extra_data.put("sdk_version", SdkInfo.getInstance().getSdkVersion());
        extra_data.put("package_name", SdkInfo.getInstance().getPackageName());
        extra_data.put("application_name", getAppName());
        // The version code is stored as a boxed Integer, while the other entries are strings.
        extra_data.put("application_version", getVersionCode());
        extra_data.put("from", "android");

        boolean is_emulator1 = PreferenceUtil.getBoolean(mContext, "is_emulator1");
        boolean is_emulator2 = PreferenceUtil.getBoolean(mContext, "is_emulator2");
        boolean is_emulator3 = PreferenceUtil.getBoolean(mContext, "is_emulator3");
        LogUtil.d(is_emulator1+"");
        // dtype is "2" only when all three stored emulator flags are true, and "1" in every other
        // case.
        if (is_emulator1 && is_emulator2 && is_emulator3) {
            extra_data.put("dtype", "2");
        } else {
            extra_data.put("dtype","1");
        }
        LogUtil.d("extra = " + getIMEIs().toString());
        LogUtil.d( "extra_data = " + new Gson().toJson(extra_data));
        return extra_data;
    }
}
