/*
 * Handles taps on the coupon row: with the checkbox unchecked it fetches coupons through the
 * presenter behind a dismissible loading dialog; when checked it replays the cached result and
 * tips through onCouponsLoaded.
 */
package com.galneza.module.pay;

import android.view.View;

/**
 * The click listener which invoked when check coupons.
 */
class PayCouponClickListener implements View.OnClickListener {
  final PayFragment fragment;
  
  PayCouponClickListener(PayFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View v) {
    if (!fragment.couponCheckBox.isChecked()) {
      fragment.showLoading("加载代金券...");
      fragment.loadingDialog.setDismissible(true);
      fragment.presenter.loadCoupons(fragment.getActivity(), fragment.payment);
    } else {
      fragment.onCouponsLoaded(fragment.couponResult, fragment.couponTips);
    }
  }
}
