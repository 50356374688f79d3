package com.galneza.module.pay;

/**
 * Hears from WxPayHelper whether the WeChat H5 pay page opened.
 */
public class PayReceiverCallback {
    final PayFragment fragment;

    PayReceiverCallback(PayFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The page opening does not mean the pay has finished, so the user is asked to confirm.
     */
    public void onPayPageOpened() {
        fragment.showConfirmDialog("支付完成？");
    }

    public void onPayPageFailed(String reason) {
        fragment.onPayFailed(reason);
    }
}
