/*
 * Chooses how a WeChat pay type is paid, by channel: the configured SDK channel or shengpay checks
 * for WeChat and asks the presenter for an order; wechat_wft_appelt goes through runWithConfirm to
 * a MiniProgramPayCallback; any other channel opens a ThirdPayFragment.
 */
package com.galneza.module.pay;

import com.galneza.config.AppConfig;
import com.galneza.module.PayTask;
import com.galneza.remote.bean.PayType;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The callback execute when put an order.
 */
class WxPayTask implements PayTask {
  final PayFragment fragment;
  final PayType payType;

  WxPayTask(PayFragment fragment, PayType payType) {
    this.fragment = fragment;
    this.payType = payType;
  }

  @Override public void run() {
    if (AppConfig.wxSdkChannel.equals(
        payType.getChannel()) ||
        "shengpay".equals(payType.getChannel())) {
      // Without WeChat it only shows a toast and returns, before any loading dialog is opened.
      if (!WXAPIFactory.createWXAPI(fragment.getActivity(), null).isWXAppInstalled()) {
        fragment.showToast("请先安装微信！");
        return;
      } else {
        fragment.showLoading("正在跳转微信支付…");
        fragment.loadingDialog.setDismissible(true);
        fragment.presenter.requestWxPay(payType, fragment.payment);
      }
    } else if ("wechat_wft_appelt".equals(payType.getChannel())) {
      fragment.runWithConfirm(new MiniProgramPayCallback(this));
    } else {
      fragment.showFragment(ThirdPayFragment.newInstance(payType, fragment.payment), true);
    }
  }
}
