/*
 * Collects the loading dialog's options through chained setters; each build call makes a new
 * dialog from them and does not show it.
 */
package com.dordavex.blend.wight;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Builds the loading dialog.
 */
public class LoadingDialogBuilder {
    private final Activity activity;
    private boolean progressMode;
    private String message;
    /**
     * False unless set, so by default a built dialog can't be cancelled by the user.
     */
    private boolean cancelable;
    /**
     * Left at 0 unless set, which makes Dialog use its default theme.
     */
    private int style;
    private DialogInterface.OnCancelListener cancelListener;

    public LoadingDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public LoadingDialogBuilder setProgressMode(boolean progressMode) {
        this.progressMode = progressMode;
        return this;
    }

    public LoadingDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public LoadingDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public LoadingDialogBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    public LoadingDialogBuilder setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public LoadingDialog build() {
        LoadingDialog dialog = new LoadingDialog(activity, style, progressMode, message);
        dialog.setCancelable(cancelable);
        // A null listener is allowed and just means nothing hears of a cancel.
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
