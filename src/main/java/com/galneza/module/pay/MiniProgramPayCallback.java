/*
 * Runs the mini program branch of a WxPayTask: shows a dismissible loading dialog on the task's
 * fragment, then asks that fragment's presenter for mini program pay data.
 */
package com.galneza.module.pay;

import com.galneza.module.PayTask;

/**
 * The callback invoke when launch WeChat Mini Program.
 */
class MiniProgramPayCallback implements PayTask {
  final WxPayTask task;

  MiniProgramPayCallback(WxPayTask task){
    this.task = task;
  }
  
  @Override public void run() {
    task.fragment.showLoading("正在跳转到小程序支付…");
    task.fragment.loadingDialog.setDismissible(true);
    task.fragment.presenter.requestMiniProgramPay(task.payType, task.fragment.payment);
  }
}
