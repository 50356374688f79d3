package com.galneza.module.pay;

import android.webkit.WebChromeClient;

/**
 * The web pay page's WebChromeClient, so the pages' JavaScript dialogs show.
 */
class WebPayChromeClient extends WebChromeClient {
    /**
     * Without a WebChromeClient, the WebView shows no JavaScript alert or confirm dialogs.
     */
    final WebPayFragment fragment;

    WebPayChromeClient(WebPayFragment fragment) {
        this.fragment = fragment;
    }
}
