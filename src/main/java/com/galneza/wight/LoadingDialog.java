/*
 * Uses the TextView inflated from sj_dialog_loading as the whole content, so that layout's root
 * must be a TextView. Taps on it reach the listener only while dismissible is true; it starts
 * false and changes only through setDismissible.
 */
package com.galneza.wight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.galneza.utils.ResUtils;

/**
 * A progress message (layout sj_dialog_loading). When dismissible, a tap on it reaches the listener.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageText;
    private boolean dismissible;

    LoadingDialog(Context context, int theme, String message, final OnDialogClickListener listener) {
        super(context, theme);
        messageText = (TextView) LayoutInflater.from(context).inflate(ResUtils.getIdentifier(context, "sj_dialog_loading", "layout"), null);
        messageText.setText(message);
        messageText.setOnClickListener(v -> {
            // A null listener is allowed; taps are then ignored even when dismissible.
            if (dismissible && listener != null) {
                listener.onClick(v);
            }
        });
        setContentView(messageText);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }
}
