package com.galneza.module.pay;

import com.galneza.module.PayTask;
import com.galneza.remote.bean.PayType;

/**
 * Task execute when user uses platform coins to buy the credits.
 */
class PayRechargeCallback implements PayTask {
  final PayFragment fragment;
  final PayType payType;

  PayRechargeCallback(PayFragment fragment,
      PayType payType) {
    this.fragment = fragment;
    this.payType = payType;
  }

  /**
   * Shows loading, then asks the presenter to pay with platform coins for this pay type and
   * payment.
   */
  @Override public void run() {
    fragment.showLoading("正在充值中...");
    fragment.presenter.payWithPlatformCoin(payType, fragment.payment);
  }
}
