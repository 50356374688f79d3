/*
 * Carries out the WX pay type through the com.switfpass PayPlugin. pay pulls swiftpass_info from
 * the order JSON and starts an H5 payment with its token_id, and the outcome comes back later
 * through onActivityResult. The callback from pay is kept in a field and used there, so
 * onActivityResult needs an earlier pay call.
 */
package com.oblalio.core.server.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.oblalio.core.interfaces.IPay;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class WXPay implements IPay {
    /**
     * Set by each pay call; onActivityResult reports to whichever callback was stored last.
     */
    private UnionCallBack mUnionCallBack;

    @Override
    public void pay(Context context, JSONObject jsonObject, UnionCallBack callBack) {
        LogUtil.i(this.getClass().getSimpleName() + " jsonObject: " + jsonObject.toString());
        // Stored before parsing so that the later activity result can report to it.
        mUnionCallBack = callBack;
        try {
            // A missing swiftpass_info reaches the callback as a failure.
            JSONObject swiftpass_info = jsonObject.getJSONObject("swiftpass_info");
            invokeWxPay((Activity) context,swiftpass_info);
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.onFailure("数据解释错误");
        }
    }

    private void invokeWxPay(Activity activity,JSONObject jsonObject){
        // 根据 token_id 通过威富通发起微信 H5 支付
        RequestMsg requestMsg = new RequestMsg();
        requestMsg.setTokenId(jsonObject.optString("token_id"));
        // The trade type is fixed to PAY_WX_WAP; unifiedH5Pay returns nothing here, and the result
        // arrives through onActivityResult.
        requestMsg.setTradeType(MainApplication.PAY_WX_WAP);
        PayPlugin.unifiedH5Pay(activity,requestMsg);
    }

    @Override
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        // A page closed without an intent has no result code, which counts as failure.
        if (data == null){
            mUnionCallBack.onFailure(null);
            return;
        }
        String backCode = data.getExtras().getString("resultCode");

        // Compared case-insensitively, so "SUCCESS" also succeeds; any other code, including an
        // empty or absent one, goes to failure with that code as the message.
        if (!TextUtils.isEmpty(backCode) && backCode.equalsIgnoreCase("success")) {

            LogUtil.d("WXPay success");
            mUnionCallBack.onSuccess(null);

        } else {

            LogUtil.d("WXPay failed");
            mUnionCallBack.onFailure(backCode);
        }
    }
}
