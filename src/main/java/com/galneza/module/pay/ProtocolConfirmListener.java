package com.galneza.module.pay;

import android.view.View;

import com.galneza.module.PayTask;
import com.galneza.wight.OnDialogClickListener;

/**
 * Runs the pay task once the pay protocol is agreed to.
 */
class ProtocolConfirmListener implements OnDialogClickListener {
    final PayFragment fragment;
    final PayTask task;

    ProtocolConfirmListener(PayFragment fragment, PayTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    /**
     * Only the confirm click runs the task. Closing the dialog any other way never pays.
     */
    @Override public void onClick(View view) {
        task.run();
    }
}
