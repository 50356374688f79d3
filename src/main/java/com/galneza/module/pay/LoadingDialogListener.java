package com.galneza.module.pay;

import android.view.View;

import com.galneza.wight.OnDialogClickListener;

/**
 * Dismisses the loading dialog when it is clicked.
 */
class LoadingDialogListener implements OnDialogClickListener {
  final PayFragment fragment;
  
  LoadingDialogListener(PayFragment fragment) {
    this.fragment = fragment;
  }
  
  /**
   * Dismisses whichever loading dialog PayFragment holds at the time of the click.
   */
  @Override public void onClick(View v) {
    // 停止 loading
    fragment.loadingDialog.dismiss();
  }
}
