/*
 * Pay-page bridge whose JavaScript-callable methods hand device, payment and user data to the page
 * as Gson-serialized JSON. It also forwards pay, quit-dialog and back-to-game requests to the
 * hosting activity. The web view is held in a static field, so every instance shares whichever
 * view was set last. The activity-bound methods require that view's context to be a PayActivity.
 */
package com.oblalio.ui.Js;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.oblalio.core.common.bean.DeviceInfo;
import com.oblalio.core.server.pay.PayManager;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.ui.base.BaseWebView;
import com.oblalio.ui.pay.PayActivity;

public class PayJsInterface implements JsInterface {


    public static final String INTERFACE_NAME = "UnionSDK";
    /**
     * Static field: setWebView on any instance replaces the view for all of them.
     */
    private static BaseWebView mWebView;

    public PayJsInterface() {
    }

    //    拉起支付
    @JavascriptInterface
    public void invokePayType(int channelId, String orderInfo) {
        // Passes the page's channel id and order text unchanged to PayActivity.pay; a context of
        // any other type fails the cast.
        LogUtil.i("PayJsInterface JS 调起  invokePayType  type: " + channelId + ", extra: " + orderInfo);
        ((PayActivity) mWebView.getContext()).pay(channelId, orderInfo);
    }

    //    退出支付
    @JavascriptInterface
    public void showPayQuitDialog() {
        LogUtil.i("PayJsInterface JS 调起 showPayQuitDialog");
        ((PayActivity) mWebView.getContext()).showDialog();
    }

    //    获取设备信息
    @JavascriptInterface
    public String getDeviceInfo() {
        LogUtil.i("PayJsInterface JS 调起 getDeviceInfo");
        // Gson serializes the returned data as is; a null result becomes the string "null".
        String deviceData = new Gson().toJson(DeviceInfo.getInstance().getExtraData());
        LogUtil.i("getDeviceInfo =  " + deviceData);
        return deviceData;
    }

    //    获取业务方传入订单信息
    @JavascriptInterface
    public String getPaymentInfo() {
        LogUtil.i("PayJsInterface JS 调起 getPaymentInfo");
        // Order details held by PayManager are echoed back to the page in the same Gson form.
        String paymentInfo = new Gson().toJson(PayManager.getInstance().getPaymentInfo());
        LogUtil.i("getPaymentInfo =  " + paymentInfo);
        return paymentInfo;
    }

    //    获取用户信息
    @JavascriptInterface
    public String getUserInfo() {
        LogUtil.i("PayJsInterface JS 调起 getUserInfo");
        String userData = new Gson().toJson(PayManager.getInstance().getUnionUserInfo());
        LogUtil.i("getUserInfo =  " + userData);
        return userData;
    }

    //    返回游戏
    @JavascriptInterface
    public void backToGame() {
        // Finishing the activity closes the pay page and returns to whatever screen launched it.
        LogUtil.i("PayJsInterface JS 调起 backToGame");
        ((PayActivity) mWebView.getContext()).finish();
    }

    //    向游戏方上传数据
    @JavascriptInterface
    public void uploadData(String jsonString) {
        LogUtil.i("PayJsInterface JS 调起 uploadData");
        // TODO: 上传数据
    }


    @Override
    public void setWebView(BaseWebView webView) {
        mWebView = webView;
    }
}
