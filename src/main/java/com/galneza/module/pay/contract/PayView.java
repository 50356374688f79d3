/*
 * Declares the recharge page's side of its presenter: setPresenter links them, and the other
 * methods take loaded data, WeChat or mini-program pay orders, and the pay's outcome.
 */
package com.galneza.module.pay.contract;

import com.galneza.remote.bean.BalanceInfo;
import com.galneza.remote.bean.Coupon;
import com.galneza.remote.bean.CouponResult;
import com.galneza.remote.bean.MiniProgramPayInfo;
import com.galneza.remote.bean.PayType;
import com.galneza.remote.bean.WxPayOrder;

import java.util.List;

/**
 * The recharge page, as its presenter answers it (on the main thread).
 */
public interface PayView {
    void setPresenter(PayPresenter presenter);

    void onPayTypesLoaded(String config, List<PayType> payTypes);

    void onBalanceLoaded(BalanceInfo balance);

    void onCouponsLoaded(CouponResult result, String tips);

    /**
     * Also reached from CouponDialog through CouponSelectListener, with null when no coupon is
     * chosen.
     */
    void onCouponSelected(Coupon coupon);

    void payByWx(WxPayOrder order);

    void launchMiniProgram(MiniProgramPayInfo info);

    void onPayFinished(String info);

    void onPayFailed(String reason);

    void onPayPending(String message);

    void showEmptyTips(String tips);
}
