/*
 * Sets the pay type and type 2 on the payment and stores it in the Activity's intent before
 * opening the web pay page, which reads its payment from there; back returns to the recharge page.
 */
package com.galneza.module.pay;

import com.galneza.module.PayTask;
import com.galneza.remote.bean.PayType;

/**
 * Pays with the primary pay type on the web pay page.
 */
class PrimaryPayTask implements PayTask {
    final PayFragment fragment;
    final PayType payType;

    PrimaryPayTask(PayFragment fragment, PayType payType) {
        this.fragment = fragment;
        this.payType = payType;
    }

    @Override public void run() {
        fragment.payment.setPayType(payType);
        fragment.payment.setType(2);
        fragment.updatePayment(fragment.payment);
        fragment.showFragment(new WebPayFragment(), true);
    }
}
