package com.galneza.module.pay;

import com.galneza.remote.bean.PayType;

/**
 * Pays with the secondary pay type on the web pay page.
 */
class SecondaryPayTask extends PrimaryPayTask {

    /**
     * Runs exactly like PrimaryPayTask, with the secondary pay type.
     */
    SecondaryPayTask(PayFragment fragment, PayType payType) {
        super(fragment, payType);
    }
}
