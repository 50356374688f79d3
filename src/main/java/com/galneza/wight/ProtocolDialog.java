/*
 * Passes a null callback to ConfirmDialog and then sets the inherited field, so both buttons
 * dismiss the dialog and ok also calls the listener with a null View. type 2 puts one protocol
 * name in the message, any other type the other.
 */
package com.galneza.wight;

import android.content.Context;

/**
 * Asks the user to agree to a protocol (type 2: the pay protocol); agreeing reaches the listener.
 */
public class ProtocolDialog extends ConfirmDialog {
    private OnDialogClickListener listener;

    public ProtocolDialog(Context context, int type) {
        super(context, null, "请阅读并同意《" + (type == 2 ? "充值" : "用户") + "服务协议》");
        // Set here rather than passed to super, since an anonymous class reading this dialog's
        // listener cannot be created before super returns.
        callback = new ConfirmDialogCallback() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                dialog.dismiss();
                // Without a listener, ok only dismisses.
                if (listener != null) {
                    listener.onClick(null);
                }
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {
                dialog.dismiss();
            }
        };
    }

    public void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }
}
