package com.oblalio.core.server.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.oblalio.core.action.UiAction;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.ServiceInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.httpServer.PayHttpHelper;
import com.oblalio.core.interfaces.IPay;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.observer.EventMessage;
import com.oblalio.core.server.observer.ObserverManager;
import com.oblalio.core.utils.JrttUtil;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.UiUtil;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
    private static PayManager mInstance;
    /**
     * Static so the static nested PayInnerCallback can reach it; each pay or payPlatform call
     * replaces the previous Activity.
     */
    private static SoftReference<Activity> mActivity;
    private UnionUserInfo mUnionUserInfo;
    /**
     * Set by init and replaced on every pay call; getPayParams reads every order field from it.
     */
    private PayInfo mPayInfo;
    /**
     * The last IPay created by payPlatform; onActivityResult forwards only when it is set.
     */
    private IPay mIPay;

    private PayManager(){

    }

    public static PayManager getInstance(){
        if (mInstance==null)
            mInstance = new PayManager();
        return mInstance;
    }

    /**
     * Stores both objects as given; pay later replaces the PayInfo, while the user info is read by
     * getUnionUserInfo and isAntiAddiction.
     */
    public void init(UnionUserInfo mUnionUserInfo, PayInfo mPayInfo) {
        this.mUnionUserInfo = mUnionUserInfo;
        this.mPayInfo = mPayInfo;
    }

    public void pay(Context context, final PayInfo payInfo, int payType, UnionCallBack callBack) {
        LogUtil.d("PayManager pay, platform is = " + payType);
        // Must come before getPayParams, which builds the order from mPayInfo.
        this.mPayInfo = payInfo;
        // The context must be an Activity, otherwise the cast throws ClassCastException.
        mActivity = new SoftReference<Activity>((Activity) context);
        Map<String, Object> params = getPayParams();
        UiUtil.showProgressDialog(context);
        // Both outcomes route UI work to the UI thread: onSuccess through runOnUiThread, onFailure
        // through the OnUiThread toast helper.
        PayHttpHelper.getInstance().requestOrder(params, new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject data) {
                mActivity.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.hideProgressDialog(mActivity.get());
                        try {
                            //调起视图
                            String url = data.getString("h5_pay_url");
                            // 判断是否是微信格式
                            if (url.contains("weixin://")){
                                try{
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    mActivity.get().startActivity(intent);
                                }catch (Exception e){
                                    e.printStackTrace();
                                    Toast.makeText(mActivity.get(), "请确认已安装微信", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                // Any other URL, for example an https page, is loaded through
                                // UiAction.invokePayUI.
                                new UiAction().invokePayUI(mActivity.get(), null, null, url);
                            }
                            // Reached after either branch whenever h5_pay_url was present; a
                            // missing key jumps to the catch and is only logged.
                            JrttUtil.setPurchase(payInfo);
                        } catch (JSONException e) {
                            LogUtil.d("server response h5_pay_url is error : " + e.toString());
                            e.printStackTrace();
                        }
                    }
                });
            }
            @Override
            public void onFailure(String msg) {
                UiUtil.hideProgressDialog(mActivity.get());
                UiUtil.showShortToastOnUiThread(mActivity.get(),msg);
            }
        });
    }

    /**
     * 根据支付平台创建支付对象并发起支付
     * @param context
     * @param platform
     * @param jsonObject
     * @param callBack
     */
    public void payPlatform(Context context, int platform, JSONObject jsonObject, UnionCallBack callBack) {
        // Unlike pay, no order request is made here; the given JSON goes straight to the chosen
        // IPay.
        mActivity = new SoftReference<Activity>((Activity) context);
        // Only UnionCode.PayType.WX yields an instance from PayFactory.
        mIPay = PayFactory.getPayInstance(platform);
        mIPay.pay(context,jsonObject,callBack);
    }


    /**
     * Builds two layers: the public server params signed together with access_token, then an order
     * map nested under "order". The sign is computed before "order" is added, so the order fields
     * are not covered by it.
     */
    public Map<String, Object> getPayParams() {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("access_token", mPayInfo.getAccess_token());
        params.put("sign", ServiceInfo.getSign(params));

        // A TreeMap keeps keys sorted, so the logged JSON lists them alphabetically, for example
        // callback_url before currency_code.
        Map<String, String> orderParams = new TreeMap<String, String>();
        orderParams.put("out_trade_no", mPayInfo.getOutTradeNo());
        orderParams.put("callback_url", mPayInfo.getAsync_callback_url());
        // Numeric fields are turned into strings so that every order value is a String; pay_type
        // gets the same through concatenation with an empty string.
        orderParams.put("product_amount", String.valueOf(mPayInfo.getProduct_amount()));
        orderParams.put("product_desc", mPayInfo.getProduct_desc());
        orderParams.put("product_id", mPayInfo.getProduct_id());
        orderParams.put("product_name", mPayInfo.getProduct_name());
        orderParams.put("rate", String.valueOf(mPayInfo.getRate()));
        orderParams.put("role_id", mPayInfo.getRole_id());
        orderParams.put("role_name", mPayInfo.getRole_name());
        orderParams.put("total_charge", String.valueOf(mPayInfo.getTotal_charge()));
        orderParams.put("currency_code", mPayInfo.getCurrency_code());
        orderParams.put("server_id", mPayInfo.getServer_id());
        orderParams.put("pay_type", mPayInfo.getPay_type() + "");
        orderParams.put("extend", mPayInfo.getExtend());
        Gson gson = new Gson();
        // The JSON string serves only the log line; the map itself goes into params.
        String orderParamsJson = gson.toJson(orderParams);
        LogUtil.d("orderParams = " + orderParamsJson);
        params.put("order", orderParams);
        return params;
    }

    //需要在主Activity中添加的onActivityResult
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data){
        // Without a prior payPlatform call there is no IPay, and the result is not passed on.
        if (mIPay!=null)
            mIPay.onActivityResult(activity,requestCode,resultCode,data);
    }

    public UnionUserInfo getUnionUserInfo() {
        // Without the info only a toast is shown, and null is returned.
        if (mUnionUserInfo == null) {
            UiUtil.showShortToast(mActivity.get(),"setUserInfo is null");
            return null;
        }
        // App id and channel are written onto the stored object on every call, so callers see the
        // current SdkInfo values.
        mUnionUserInfo.setUnion_app_id(SdkInfo.getInstance().getAppId());
        mUnionUserInfo.setUnion_channel(SdkInfo.getInstance().getUnionChannel());
        LogUtil.d("getUnionUserInfo " + mUnionUserInfo);
        return mUnionUserInfo;
    }

    public PayInfo getPaymentInfo(){
        return mPayInfo;
    }


    /**
     * Always returns true; the check result arrives asynchronously through callback, and the
     * request is signed over the public params plus user_id.
     */
    public boolean isAntiAddiction(UnionCallBack callback) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("user_id", mUnionUserInfo.getUnion_user_id());
        Map<String, Object> paramsWithSign = ServiceInfo.putSign(params);
        PayHttpHelper.getInstance().antiAddictionForPay(paramsWithSign,mUnionUserInfo.getUnion_user_id(),callback);
        return true;
    }

    /**
     * Wraps a caller callback so that its results are delivered on the stored Activity's UI
     * thread, with success data replaced by null.
     */
    public static class PayInnerCallback implements UnionCallBack {
        private UnionCallBack unionCallBack;

        public PayInnerCallback(UnionCallBack unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        @Override
        public void onSuccess(Object data) {
            LogUtil.d("PayInnerCallback onSuccess");
            mActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onSuccess(null);
                }
            });
            // The event carries ON_PAY_SUCCESS together with the SoftReference itself rather than
            // the Activity.
            ObserverManager.getInstance().notifyObservers(new EventMessage(UnionCode.ObserverEvent.ON_PAY_SUCCESS, mActivity));
        }

        @Override
        public void onFailure(final String msg) {
            LogUtil.d("PayInnerCallback onFailure :" + msg);
            // Only onFailure checks for a missing reference; when there is none, it calls back
            // directly on the current thread.
            if (mActivity == null) {
                unionCallBack.onFailure(msg);
            } else {
                mActivity.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unionCallBack.onFailure(msg);
                    }
                });
            }
        }
    }
}
