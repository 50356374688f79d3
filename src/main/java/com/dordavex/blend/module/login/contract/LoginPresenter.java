package com.dordavex.blend.module.login.contract;

import android.app.Activity;

import com.dordavex.blend.common.LoginInfo;

public interface LoginPresenter {
    /** No account: makes a visitor account; else logs the account on. */
    void login(Activity activity, LoginInfo info, String account, String password);

    /**
     * Answers to requests sent before this call are dropped.
     */
    void release();
}
