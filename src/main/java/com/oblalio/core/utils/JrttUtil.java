/*
 * Guards each TeaAgent call with isOn, so every method does nothing while SdkInfo reports
 * isJrttAid false. setLogin sets the unique user id before sending log_in. setPurchase sends the
 * product id and name, the total charge and the currency code as the purchase event.
 */
package com.oblalio.core.utils;

import android.app.Activity;
import android.content.Context;

import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.SdkInfo;
import com.ss.android.common.applog.TeaAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports to the Toutiao analytics (TeaAgent), only once activation has started it.
 */
public class JrttUtil {

    private static boolean isOn() {
        return SdkInfo.getInstance().isJrttAid();
    }

    public static void onResume(Activity activity) {
        if (isOn()) {
            TeaAgent.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (isOn()) {
            TeaAgent.onPause(activity);
        }
    }

    public static void setLogin(String uid) {
        if (isOn()) {
            TeaAgent.setUserUniqueID(uid);
            // Login and register events carry an empty properties object.
            TeaAgent.onEvent("log_in", new JSONObject());
        }
    }

    public static void setRegister(Context context) {
        if (isOn()) {
            TeaAgent.onEvent("register", new JSONObject());
        }
    }

    public static void setPurchase(PayInfo payInfo) {
        if (isOn()) {
            JSONObject params = new JSONObject();
            // If a put fails, the error is logged and the event is still sent with the keys added
            // so far.
            try {
                params.put("content_id", payInfo.getProduct_id());
                params.put("content_name", payInfo.getProduct_name());
                // total_charge goes out as the int PayInfo holds, with no unit conversion.
                params.put("currency_amount", payInfo.getTotal_charge());
                params.put("currency", payInfo.getCurrency_code());
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
            }
            TeaAgent.onEvent("purchase", params);
        }
    }
}
