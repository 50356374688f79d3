package com.galneza.pay;

import com.galneza.remote.bean.Coupon;
import com.galneza.remote.bean.PayType;

import java.io.Serializable;

/**
 * One payment as the fusion host hands it over: the game's bill number, the amount in yuan, the
 * product and the game's own extra data.
 */
public class SjyxPaymentInfo implements Serializable {
    /** The WeChat app id the recharge page registers with. */
    public static String wxAppId;

    private String billNo;
    /**
     * Yuan as a float, so fractions of a yuan fit.
     */
    private float amount;
    private String productId;
    private String productname;
    private String extraInfo;
    /** Set on the recharge page: the pay type chosen, how it pays (2 = on the web pay page), the coupon. */
    private PayType payType;
    /**
     * 0 until the recharge page sets it.
     */
    private int type;
    /**
     * Coupon and PayType are Serializable too, so the whole payment serializes with its choice and
     * coupon.
     */
    private Coupon coupon;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}
