package com.dordavex.blend.module.login;

import android.content.DialogInterface;

/**
 * The user cancelled "登录中...": drop the login in progress.
 */
class LoadingCancelListener implements DialogInterface.OnCancelListener {
    private final LoginNoPwdFragment fragment;

    LoadingCancelListener(LoginNoPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // release makes the presenter drop the answer still in flight; the request itself is not
        // stopped.
        fragment.presenter.release();
    }
}
