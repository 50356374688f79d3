/*
 * Pays with a voucher when the voucher button is tapped: shows a loading dialog, then asks the
 * presenter to pay the fragment's current payment.
 */
package com.galneza.module.pay;

import android.view.View;

/**
 * The click listener of voucher pay button.
 */
class VoucherPayClickListener implements android.view.View.OnClickListener {
  final PayFragment fragment;
  
  VoucherPayClickListener(PayFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override public void onClick(View v) {
    fragment.showLoading("正在充值中...");
    fragment.presenter.payWithVoucher(fragment.payment);
  }
}
