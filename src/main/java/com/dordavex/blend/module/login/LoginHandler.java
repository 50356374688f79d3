package com.dordavex.blend.module.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The login page's timers: 102 logs in by itself, VERSION_MESSAGE ends a run of version taps.
 */
class LoginHandler extends Handler {
    private final LoginNoPwdFragment fragment;

    LoginHandler(LoginNoPwdFragment fragment) {
        // Main looper, so both messages run on the UI thread the page's fields are used from.
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 102) {
            // Uses the account the page holds when the message runs, not when it was sent.
            fragment.doLogin(fragment.loginAccount, fragment.loginPassword);
        } else if (msg.what == LoginNoPwdFragment.VERSION_MESSAGE) {
            // Zeroing both starts the next run of version taps afresh.
            fragment.lastClickTime = 0;
            fragment.clickCount = 0;
        }
    }
}
