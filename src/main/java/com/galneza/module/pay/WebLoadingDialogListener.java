package com.galneza.module.pay;

import android.view.View;

import com.galneza.wight.OnDialogClickListener;

/**
 * Dismisses the web pay page's loading dialog when it is clicked.
 */
class WebLoadingDialogListener implements OnDialogClickListener {
    final WebPayFragment fragment;

    WebLoadingDialogListener(WebPayFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Dismisses whichever loading dialog the web pay page holds at the time of the click.
     */
    @Override public void onClick(View v) {
        fragment.loadingDialog.dismiss();
    }
}
