/*
 * Shows one H5 page. onCreate inflates the layout, initVariable settles the URL, and initView
 * titles the screen, attaches both bridges and loads the page, so initVariable must run first. The
 * type extra serves both as the key into PAGES and as the window title.
 */
package com.oblalio.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.oblalio.core.common.constants.UnionCode.ActivityType;
import com.oblalio.core.common.constants.Url;
import com.oblalio.core.res.UIManager;
import com.oblalio.ui.Js.CommonJsInterface;
import com.oblalio.ui.Js.ServiceJsInterface;
import com.oblalio.ui.base.BaseActivity;
import com.oblalio.ui.base.BaseWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's H5 pages (customer service, VIP, FAQ, score, gifts, ...): the title names the page,
 * or type_url gives it, and the page reaches the SDK through the ZKNSDK and UnionSDK_Service
 * bridges.
 */
public class CommonWebviewActivity extends BaseActivity {
    /**
     * Maps page type to URL and is filled once when the class loads; get returns null for a type
     * it lacks, including a null type.
     */
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put(ActivityType.TYPE_RECHARGE_VIP_SERVICE, Url.H5_VIP_SERVICE);
        PAGES.put(ActivityType.TYPE_RECHARGE_VIP_INTRO, Url.H5_ABOUT_VIP);
        PAGES.put(ActivityType.TYPE_RECHARGE_NEWS, Url.H5_NEWS);
        PAGES.put(ActivityType.TYPE_RECHARGE_FAQ, Url.H5_FAQ);
        PAGES.put(ActivityType.TYPE_RECHARGE_GAME_GIFT, Url.H5_GIFT);
        PAGES.put(ActivityType.TYPE_RECHARGE_MY_FIGT, Url.H5_MY_GIFT);
        PAGES.put(ActivityType.TYPE_RECHARGE_SCORE_EXPLAIN, Url.H5_SCORE_EXPLAIN);
        PAGES.put(ActivityType.TYPE_RECHARGE_SCORE_EXCHANGE, Url.H5_PLATFORM_SCORE);
        PAGES.put(ActivityType.TYPE_RECHARGE_RECORD, Url.H5_RECHARGE_RECORD);
    }

    private BaseWebView mWebView;
    private String mType, mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIManager.getLayout(this, "zw_activity_common_webview"));
        initVariable();
        initView();
        initListener();
    }

    @Override
    protected void initVariable() {
        mType = getIntent().getStringExtra(ActivityType.TYPE);
        mUrl = getIntent().getStringExtra(ActivityType.TYPE_URL);
        // An empty or missing type_url falls back to the table, so type TYPE_RECHARGE_FAQ loads
        // Url.H5_FAQ; a given type_url wins over any type.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = PAGES.get(mType);
        }
    }

    @Override
    protected void initView() {
        setTitle(mType);
        mWebView = (BaseWebView) findViewById(UIManager.getID(this, "zw_common_webview"));
        CommonJsInterface commonJsInterface = new CommonJsInterface();
        // The common bridge gets this WebView before it is registered, so it can act on the page
        // it serves.
        commonJsInterface.setWebView(mWebView);
        mWebView.addJavascriptInterface(commonJsInterface, CommonJsInterface.INTERFACE_NAME);
        mWebView.addJavascriptInterface(new ServiceJsInterface(this), ServiceJsInterface.INTERFACE_NAME);
        // Loading after both addJavascriptInterface calls lets the page's scripts see the bridges
        // on this first load.
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void initListener() {
    }

}
