/*
 * Bridge object whose @JavascriptInterface methods page scripts can call. They return SDK and user
 * details as JSON strings, compute request signatures, and start logout, phone binding and
 * clipboard copy. Methods needing a context read it from the web view stored by setWebView, so
 * that call must come first for logout and bindPhone; copy alone checks for it.
 */
package com.oblalio.ui.Js;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.EncryptUtil;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.MapUtil;
import com.oblalio.ui.base.BaseWebView;
import com.oblalio.ui.floatview.CommonFragmentContainerActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心 & 支付中心 JS 调用
 *
 */
public class CommonJsInterface {

    /**
     * Bridge name constant, distinct from the "UnionSDK" name used by the account and pay bridges.
     */
    public static final String INTERFACE_NAME = "ZKNSDK";
    private BaseWebView mWebView;

    public CommonJsInterface() {
    }

    /**
     * 获取游戏信息
     *
     * @return 渠道id、应用id及SDK版本的JSON字符串
     */
    @JavascriptInterface
    public String getSdkInfo() {
        // A JSONException partway through leaves the earlier keys in place, so the page may
        // receive a partial object.
        JSONObject json = new JSONObject();
        try {
            json.put("ad_id", SdkInfo.getInstance().getUnionChannel());
            json.put("app_id", SdkInfo.getInstance().getAppId());
            json.put("sdk_version", SdkInfo.getInstance().getSdkVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    //    获取用户信息
    @JavascriptInterface
    public String getUserInfo() {
        JSONObject json = new JSONObject();
        try {
            UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();
            // With no user set, the page gets "{}" rather than null.
            if (userInfo != null) {
                json.put("user_id", userInfo.getUnion_user_id()); // 联运账号ID
                json.put("user_account", userInfo.getUnion_user_account()); // 联运账号
                json.put("access_token", userInfo.getAccess_token());
                json.put("is_vip", userInfo.isVip());
            } else {
                LogUtil.e("CommonJsInterface getUserInfo unionUserInfo is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    //    获取签名
    @JavascriptInterface
    public String getSign(String jsonString) {

        LogUtil.d("h5 getSign");
        Map<String, Object> map = new HashMap<>();
        try {
            // Every top-level value is converted to a string; on a parse error, the keys read so
            // far are still signed.
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            LogUtil.e("h5 getSign is error" + e.getMessage());
            e.printStackTrace();
        }
        // Sorting by key makes the signature independent of the order in which the page supplied
        // the fields.
        Map<String, Object> data = MapUtil.sortMapByKey(map);
        StringBuilder sb = new StringBuilder("");
        for (Map.Entry<String, Object> stringObjectEntry : data.entrySet()) {
            sb.append(stringObjectEntry.getKey() + "=" + stringObjectEntry.getValue() + "&");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);//去掉最后一个&
        }
        // The app key is appended directly after the last value with no separator. For
        // {"b":"2","a":"1"} the hashed text is "a=1&b=2" followed by the key; empty input hashes
        // just the key.
        String d = sb.append(SdkInfo.getInstance().getUnionAppKey()).toString();

        return EncryptUtil.md5(d);
    }


    //    退出（注销）
    @JavascriptInterface
    public void logout() {
        // Throws if setWebView has not been called first.
        UnionSDK.getInstance().logout(mWebView.getContext());
    }

    //    手机绑定
    @JavascriptInterface
    public void bindPhone() {
        // Starts the container activity from the web view's context; like logout, this needs
        // setWebView to have run.
        Intent intent = new Intent(mWebView.getContext(), CommonFragmentContainerActivity.class);
        intent.putExtra("type", "\u624b\u673a\u7ed1\u5b9a");
        mWebView.getContext().startActivity(intent);
    }

    //    复制功能
    @JavascriptInterface
    public int copy(String value) {
        // Returns 1 once the text is placed on the clipboard, and 0 when no web view is set.
        if (mWebView != null) {
            ClipboardManager clipboardManager = (ClipboardManager) mWebView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(value);
            return 1;
        }
        return 0;
    }

    public void setWebView(BaseWebView webView) {
        mWebView = webView;
    }
}
