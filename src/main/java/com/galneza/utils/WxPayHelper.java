/*
 * Starts an ACTION_VIEW intent for the order's h5Url from the given Activity. It then calls
 * onPayPageOpened once startActivity returns, or onPayPageFailed with a fixed message when no app
 * on the device can handle the URL.
 */
package com.galneza.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.galneza.module.pay.PayReceiverCallback;
import com.galneza.remote.bean.WxPayOrder;

/**
 * Opens a WeChat H5 pay order's page and tells the recharge page whether it opened.
 */
public class WxPayHelper {
    private final Activity activity;
    private final PayReceiverCallback callback;

    public WxPayHelper(Activity activity, PayReceiverCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void pay(WxPayOrder order) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(order.getH5Url())));
            callback.onPayPageOpened();
        } catch (ActivityNotFoundException e) {
            callback.onPayPageFailed("无法打开微信支付页面");
        }
    }
}
