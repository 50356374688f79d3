package com.galneza.module.pay;

import com.galneza.remote.bean.Coupon;

/**
 * Hands the coupon picked in the CouponDialog (null: none) to the recharge page.
 */
class CouponSelectListener {
    final PayFragment fragment;

    CouponSelectListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Null means the user chose to use no coupon.
     */
    void onSelected(Coupon coupon) {
        fragment.onCouponSelected(coupon);
    }
}
