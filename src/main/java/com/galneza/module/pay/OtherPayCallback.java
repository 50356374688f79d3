/*
 * Pay task for the otherpay types: when run, it opens a ThirdPayFragment built from the chosen
 * PayType and the fragment's current payment, passing true to showFragment.
 */
package com.galneza.module.pay;

import com.galneza.module.PayTask;
import com.galneza.remote.bean.PayType;

/**
 * The callback execute when put an order.
 */
class OtherPayCallback implements PayTask {
  final PayFragment fragment;
  final PayType payType;

  OtherPayCallback(PayFragment fragment, PayType payType) {
    this.fragment = fragment;
    this.payType = payType;
  }

  @Override public void run() {
    fragment.showFragment(ThirdPayFragment.newInstance(payType, fragment.payment), true);
  }
}
