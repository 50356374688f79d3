/*
 * Declares what the recharge page asks of the pay server: pay config and types, balance and
 * coupons, and platform coin, voucher, WeChat and mini-program payments, each for the given
 * payment.
 */
package com.galneza.module.pay.contract;

import android.app.Activity;

import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.remote.bean.PayType;

/**
 * The recharge page's requests to the pay server.
 */
public interface PayPresenter {
    void loadPayConfig(Activity activity, String type, String payExtra, SjyxPaymentInfo payment);

    void loadBalance(SjyxPaymentInfo payment, String type);

    void loadCoupons(Activity activity, SjyxPaymentInfo payment);

    void payWithPlatformCoin(PayType payType, SjyxPaymentInfo payment);

    void payWithVoucher(SjyxPaymentInfo payment);

    void requestWxPay(PayType payType, SjyxPaymentInfo payment);

    void requestMiniProgramPay(PayType payType, SjyxPaymentInfo payment);

    void release();
}
