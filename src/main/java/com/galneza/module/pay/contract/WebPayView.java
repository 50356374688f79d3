package com.galneza.module.pay.contract;

/**
 * The web pay page, as its presenter answers it (on the main thread).
 */
public interface WebPayView {
    void setPresenter(WebPayPresenter presenter);

    void onPayError(String error);

    void handlePayUrl(String payType, String url);
}
