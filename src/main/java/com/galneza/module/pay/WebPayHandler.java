/*
 * Bound to the main looper, so its messages run on the UI thread whatever thread creates it.
 */
package com.galneza.module.pay;

import android.os.Handler;
import android.os.Looper;

/**
 * The web pay page's main-thread handler.
 */
class WebPayHandler extends Handler {
    final WebPayFragment fragment;

    WebPayHandler(WebPayFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }
}
