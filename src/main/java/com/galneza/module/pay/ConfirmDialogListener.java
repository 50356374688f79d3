/*
 * Handles the two buttons of the payment-complete confirm dialog: both dismiss it, and only
 * confirm then calls complete on the owning PayFragment, which finishes its activity.
 */
package com.galneza.module.pay;

import com.galneza.wight.ConfirmDialog;
import com.galneza.wight.ConfirmDialogCallback;

/**
 * The ok / cancel callback of the payment-complete confirm dialog.
 */
class ConfirmDialogListener implements ConfirmDialogCallback {
  final PayFragment fragment;

  ConfirmDialogListener(PayFragment fragment){
    this.fragment = fragment;
  }
  
  @Override public void onConfirm(ConfirmDialog dialog) {
    dialog.dismiss();
    fragment.complete();
  }

  @Override public void onCancel(ConfirmDialog dialog) {
    dialog.dismiss();
  }
}
