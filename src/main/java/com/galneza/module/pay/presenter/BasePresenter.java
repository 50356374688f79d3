/*
 * Shared base of the pay presenters. params builds the request fields from a payment, post sends
 * them and turns every outcome into one Reply call, and deliver runs that call on the main thread.
 * release stops any reply that has not run yet.
 */
package com.galneza.module.pay.presenter;

import android.os.Handler;
import android.os.Looper;

import com.dordavex.blend.api.UrlConfig;
import com.galneza.config.AppConfig;
import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.remote.bean.PayType;
import com.galneza.user.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblalio.core.utils.HttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Posts the pay pages' requests to the pay server (through HttpUtil, to UrlConfig's URLs) and
 * hands each answer's state (1 = ok, -1 = no answer), message and data to the main thread, unless
 * the presenter has been released.
 */
abstract class BasePresenter {
    final Gson gson = new Gson();
    private volatile boolean released;

    interface Reply {
        void on(int state, String msg, JsonElement data);
    }

    /** The payment's fields, the user and the pay type (when given) as request parameters. */
    static Map<String, Object> params(SjyxPaymentInfo payment, PayType payType) {
        // appid comes from payAppId, not appId, and username from the second SDK's shared user.
        // coupon_id is added only when a coupon is in use, and pay_type, mode and channel only
        // when a payType is given.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appid", AppConfig.payAppId);
        params.put("username", UserManager.getInstance().getUserInfo().userName);
        params.put("bill_no", payment.getBillNo());
        params.put("amount", payment.getAmount());
        params.put("product_id", payment.getProductId());
        params.put("product_name", payment.getProductname());
        params.put("extra", payment.getExtraInfo());
        if (payment.getCoupon() != null) {
            params.put("coupon_id", payment.getCoupon().id);
        }
        if (payType != null) {
            params.put("pay_type", payType.getType());
            params.put("mode", payType.getMode());
            params.put("channel", payType.getChannel());
        }
        return params;
    }

    void post(int apiId, Map<String, Object> params, final Reply reply) {
        HttpUtil.getInstance().post(UrlConfig.getInstance().getApiUrl(apiId), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(reply, -1, "网络错误，请稍后重试", null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The HTTP status is not checked: any body that is a JSON object with an
                    // integer state is delivered. msg defaults to empty, and data is null when
                    // absent.
                    JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    deliver(reply, json.get("state").getAsInt(),
                            json.has("msg") ? json.get("msg").getAsString() : "", json.get("data"));
                } catch (Exception e) {
                    // Anything else, such as a non-JSON body or a missing state, becomes state -1
                    // with a data error message.
                    deliver(reply, -1, "数据错误，请稍后重试", null);
                }
            }
        });
    }

    private void deliver(final Reply reply, final int state, final String msg, final JsonElement data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Checked when the posted task runs, not when the response arrives, so a release in
            // between still drops the reply.
            if (!released) {
                reply.on(state, msg, data);
            }
        });
    }

    public void release() {
        released = true;
    }
}
