/*
 * Builds a dialog in the Sj_MyDialog style from the sj_dialog_confirm layout, finding each
 * resource by name. Ok and cancel clicks go to the callback together with the dialog, and neither
 * button dismisses it by itself.
 */
package com.galneza.wight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galneza.utils.ResUtils;

/**
 * A message with ok and cancel buttons (layout sj_dialog_confirm).
 */
public class ConfirmDialog extends Dialog {
    /**
     * Not final and package-visible, so a subclass can set it after super(), as ProtocolDialog
     * does.
     */
    ConfirmDialogCallback callback;

    public ConfirmDialog(Context context, ConfirmDialogCallback callback, String message) {
        super(context, ResUtils.getIdentifier(context, "Sj_MyDialog", "style"));
        this.callback = callback;
        View view = LayoutInflater.from(context).inflate(ResUtils.getIdentifier(context, "sj_dialog_confirm", "layout"), null);
        ((TextView) view.findViewById(ResUtils.getIdentifier(context, "sj_confirm_msg", "id"))).setText(message);
        view.findViewById(ResUtils.getIdentifier(context, "sj_confirm_ok", "id"))
                .setOnClickListener(v -> this.callback.onConfirm(this));
        view.findViewById(ResUtils.getIdentifier(context, "sj_confirm_cancel", "id"))
                .setOnClickListener(v -> this.callback.onCancel(this));
        setContentView(view);
    }
}
