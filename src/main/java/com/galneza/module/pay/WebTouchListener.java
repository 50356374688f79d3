package com.galneza.module.pay;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the web pay page's WebView the focus when it is touched, so its inputs take the keyboard.
 */
class WebTouchListener implements View.OnTouchListener {
    final WebPayFragment fragment;

    WebTouchListener(WebPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
            v.requestFocus();
        }
        // Returning false lets the WebView still receive the touch, so taps and scrolling keep
        // working.
        return false;
    }
}
