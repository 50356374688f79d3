/*
 * JsInterface implementation that only stores the web view it is given and exposes no JavaScript
 * methods.
 */
package com.oblalio.ui.Js;

import com.oblalio.ui.base.BaseWebView;

public class AccountJsInterface implements JsInterface {

    public static final String INTERFACE_NAME = "UnionSDK";

    private BaseWebView mWebView;

    public AccountJsInterface() {
    }

    @Override
    public void setWebView(BaseWebView webView) {
        mWebView = webView;
    }
}
