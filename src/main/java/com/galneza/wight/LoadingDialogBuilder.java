/*
 * Collects settings through chained setters. build passes context, theme, message and listener to
 * the LoadingDialog constructor and then applies cancelable, so each build gives a new dialog from
 * the current settings.
 */
package com.galneza.wight;

import android.content.Context;

/**
 * Builds a LoadingDialog.
 */
public class LoadingDialogBuilder {
    private final Context context;
    /**
     * Starts true, the same as a plain Dialog.
     */
    private boolean cancelable = true;
    private String message;
    /**
     * 0 when never set; Dialog treats theme 0 as the context's default dialog theme.
     */
    private int theme;
    private OnDialogClickListener listener;

    public LoadingDialogBuilder(Context context) {
        this.context = context;
    }

    public LoadingDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public LoadingDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public LoadingDialogBuilder setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public LoadingDialogBuilder setListener(OnDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    public LoadingDialog build() {
        LoadingDialog dialog = new LoadingDialog(context, theme, message, listener);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
