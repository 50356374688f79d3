package com.galneza.pay;

/**
 * One payment as the fusion host hands it over: the game's bill number, the amount in yuan, the
 * product and the game's own extra data.
 */
public class SjyxPaymentInfo {
    /** The WeChat app id the recharge page registers with. */
    public static String wxAppId;

    private String billNo;
    private float amount;
    private String productId;
    private String productname;
    private String extraInfo;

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
}
