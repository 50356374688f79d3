package com.galneza.module.pay;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps http(s) pages in the web pay page and hands other schemes (WeChat, Alipay, apps) to
 * WebPayFragment.handleScheme.
 */
class WebPayViewClient extends WebViewClient {
    final WebPayFragment fragment;

    WebPayViewClient(WebPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // True means handleScheme has taken the URL and the WebView must not load it. False lets
        // the WebView load it.
        return fragment.handleScheme(url);
    }
}
