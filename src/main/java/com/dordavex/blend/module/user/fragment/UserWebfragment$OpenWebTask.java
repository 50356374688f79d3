package com.dordavex.blend.module.user.fragment;

/**
 * The page's startApp with a web address: opens it in the page, on the main thread.
 */
class UserWebfragment$OpenWebTask implements Runnable {
    private final UserWebfragment$SjJavaScriptInterface bridge;
    private final String url;

    UserWebfragment$OpenWebTask(UserWebfragment$SjJavaScriptInterface bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }

    @Override
    public void run() {
        bridge.fragment.webView.loadUrl(url);
    }
}
