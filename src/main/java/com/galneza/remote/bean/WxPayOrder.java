package com.galneza.remote.bean;

/**
 * A WeChat pay order: the fields of an in-app WeChat pay request, or, for WeChat H5 pay, the
 * page's h5Url.
 */
public class WxPayOrder {
    /**
     * Named as the fields of an in-app WeChat pay request.
     */
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    /**
     * Null when the answer has no h5Url; WxPayHelper opens it as a URI.
     */
    private String h5Url;

    public String getH5Url() {
        return h5Url;
    }
}
