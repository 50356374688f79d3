package com.galneza.wight;

/**
 * The ok / cancel buttons of a ConfirmDialog.
 */
public interface ConfirmDialogCallback {
    /**
     * The dialog is passed in because it does not dismiss itself; the callback must.
     */
    void onConfirm(ConfirmDialog dialog);

    void onCancel(ConfirmDialog dialog);
}
