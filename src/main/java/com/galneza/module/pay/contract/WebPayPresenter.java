package com.galneza.module.pay.contract;

import com.galneza.pay.SjyxPaymentInfo;

/**
 * The web pay page's request to the pay server.
 */
public interface WebPayPresenter {
    /**
     * The answer reaches the page through its WebPayView.
     */
    void requestPayUrl(SjyxPaymentInfo payment);
}
