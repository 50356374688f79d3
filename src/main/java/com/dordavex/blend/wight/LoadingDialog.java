/*
 * Builds the dialog's content in code: a white box padded 40 pixels on each side, holding a
 * spinner only in progress mode, then the black message text.
 */
package com.dordavex.blend.wight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog: a spinner (in progress mode) and a message.
 */
public class LoadingDialog extends Dialog {

    /**
     * Package-private, so dialogs come from LoadingDialogBuilder, which also applies cancelable
     * and the cancel listener.
     */
    LoadingDialog(Context context, int style, boolean progressMode, String message) {
        super(context, style);
        LinearLayout box = new LinearLayout(context);
        box.setPadding(40, 40, 40, 40);
        box.setBackgroundColor(Color.WHITE);
        if (progressMode) {
            box.addView(new ProgressBar(context));
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.BLACK);
        box.addView(text);
        setContentView(box);
    }

    public void updateCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }
}
