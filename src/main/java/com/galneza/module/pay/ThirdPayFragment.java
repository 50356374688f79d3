package com.galneza.module.pay;

import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.remote.bean.PayType;

/**
 * The third-party pay page (mo9, otherpay, WeChat through other channels): the web pay page for
 * the pay URL of the pay type's own third party.
 */
public class ThirdPayFragment extends WebPayFragment {

    /**
     * Sets the payment on the fragment directly, so BaseFragment.onCreate keeps it instead of the
     * intent's. The payment passed in is itself changed.
     */
    static ThirdPayFragment newInstance(PayType payType, SjyxPaymentInfo payment) {
        payment.setPayType(payType);
        payment.setType(2);
        ThirdPayFragment fragment = new ThirdPayFragment();
        fragment.payment = payment;
        return fragment;
    }
}
