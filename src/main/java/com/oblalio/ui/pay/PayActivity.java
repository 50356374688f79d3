/*
 * Hosts the payment web page in a BaseWebView and relays payment requests to PayManager. The
 * intent supplies the pay info, user info and page URL; the pay callback is read from
 * UnionSDK.sPayInnerCallback. A new intent to a running instance rereads the extras and builds a
 * fresh WebView. Back steps through the page history first, then asks through a quit dialog before
 * finishing. Activity results are forwarded to PayManager.
 */
package com.oblalio.ui.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.pay.PayManager;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.ui.Js.AccountJsInterface;
import com.oblalio.ui.Js.PayJsInterface;
import com.oblalio.ui.base.BaseActivity;
import com.oblalio.ui.base.BaseWebView;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BaseActivity implements View.OnClickListener{
    public static final String PAY_INFO = "pay_info";
    public static final String PAY_USER_INFO = "pay_user_info";
    public static final String PAY_URL = "pay_url";
    private PayInfo mPayInfo;
    private UnionUserInfo mUnionUserInfo;
    private UnionCallBack mUnionCallBack;
    private String mUrl;
    private Dialog dialog = null;
    private Button payCancelBtn;
    private Button payContinueBtn;
    private BaseWebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initVariable must run first because initView reads mUrl, which has to be non-null.
        initVariable();
        initView();
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so initVariable reads its extras;
        // listeners are not set again.
        setIntent(intent);
        initVariable();
        initView();
    }

    @Override
    protected void initVariable() {
        mUnionCallBack = UnionSDK.sPayInnerCallback;
        getIntent().getExtras();
        mPayInfo = (PayInfo) getIntent().getSerializableExtra(PAY_INFO);
        mUnionUserInfo = (UnionUserInfo) getIntent().getSerializableExtra(PAY_USER_INFO);
        mUrl = getIntent().getStringExtra(PAY_URL);
    }

    @Override
    protected void initView() {
        BaseWebView oldWebView = webView;
        webView = new BaseWebView(this);
        webView.getSettings().setAppCacheEnabled(false);
        LogUtil.d("pay_ui = " + mUrl);
        // URLs containing that substring load without extra headers; every other URL is loaded
        // with a fixed Referer header.
        if (mUrl.contains("alipay")){
            webView.loadUrl(mUrl);
        }else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("Referer", "https://upload.vendor.example");
            webView.loadUrl(mUrl, map);
        }

        PayJsInterface payJsInterface = new PayJsInterface();
        payJsInterface.setWebView(webView);
        AccountJsInterface accountJsInterface = new AccountJsInterface();
        accountJsInterface.setWebView(webView);
        // Each interface is given the new WebView, and the page reaches payJsInterface under the
        // name UnionSDK.
        webView.addJavascriptInterface(payJsInterface, "UnionSDK");
        setContentView(webView);
        // The page of an earlier intent, now off the screen, goes with its WebView.
        if (oldWebView != null) {
            oldWebView.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        // initView runs from onCreate, so webView is set by the time the activity is destroyed.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Stores the chosen type and the extra parameters on the pay info, then hands it to PayManager
     * with the same type and the stored callback. mPayInfo must have come from the intent.
     */
    public void pay(int type, String params) {
        LogUtil.i("PayActivitypay type: " + type + ", params: " + params);
        mPayInfo.setPay_type(type);
        mPayInfo.setUnion_extend(params);
        PayManager.getInstance().pay(this, mPayInfo, type, mUnionCallBack);
    }

    @Override
    public void onBackPressed() {
        // Page history is consumed first; the quit dialog appears only when the WebView has
        // nothing to go back to.
        if (webView.canGoBack()){
            webView.goBack();
        }else {
            showDialog();
        }

    }

    public void showDialog(){
        LogUtil.d("payActivity showDialog");
        View dialogView = LayoutInflater.from(this).inflate(UIManager.getLayout(this, "zw_res2_dialog_pay_quit"), null);
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        payCancelBtn = dialogView.findViewById(UIManager.getID(this, "zw_res2_btn_pay_cancel"));
        payContinueBtn = dialogView.findViewById(UIManager.getID(this, "zw_res2_btn_pay_continue"));
        payCancelBtn.setOnClickListener(this);
        payContinueBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Cancel closes both the dialog and the activity; continue only closes the dialog and
        // keeps the payment page.
        if (viewId == payCancelBtn.getId()) {
            dialog.dismiss();
            finish();
        } else if (viewId == payContinueBtn.getId()) {
            dialog.dismiss();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("===========","==onActivityResult==");
        // PayManager receives every result, whatever the request code.
        PayManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("PayActivity onSaveInstanceState " + outState.toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.d("PayActivity onRestoreInstanceState " + savedInstanceState.toString());
    }

    @Override
    protected void initListener() {

    }
}
