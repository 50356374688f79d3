/*
 * Opens the H5 payment URL from the "h5_pay_url" extra in a full-screen BaseWebView. Back steps
 * through the page history and finishes the activity once there is none. Its WebViewClient logs
 * each URL the page navigates to and leaves the loading decision to the default behavior.
 */
package com.oblalio.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblalio.core.utils.LogUtil;
import com.oblalio.ui.base.BaseActivity;
import com.oblalio.ui.base.BaseWebView;

public class PayRedirectActivity extends BaseActivity implements View.OnClickListener {
    private BaseWebView webView = null;
    private String h5PayUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
        initView();
        initListener();
    }

    @Override
    protected void initVariable() {
        h5PayUrl = getIntent().getStringExtra("h5_pay_url");
    }

    @Override
    protected void initView() {
        webView = new BaseWebView(this);
        LogUtil.d("pay_ui = https://h5.vendor.example/pay/");
        // The client is set right after loadUrl; every navigation it sees from then on is logged.
        webView.loadUrl(h5PayUrl);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("shouldOverrideUrlLoading pay_ui = "+ url);
                // Returning the superclass result lets the WebView load the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        setContentView(webView);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Once the history is empty, back finishes the activity directly, with no confirmation.
        if (webView.canGoBack()){
            webView.goBack();
        }else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
