/*
 * Gson fills coupons by name from the answer; the list stays null when the answer has no coupons
 * field.
 */
package com.galneza.remote.bean;

import java.util.List;

/**
 * The user's coupons.
 */
public class CouponResult {
    private List<Coupon> coupons;

    public List<Coupon> getCoupons() {
        return coupons;
    }
}
