package com.galneza.wight;

import android.view.View;

/**
 * A click on one of the SDK's dialogs.
 */
public interface OnDialogClickListener {
    /**
     * ProtocolDialog passes null as the view, so implementations must accept it.
     */
    void onClick(View view);
}
