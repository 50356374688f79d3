package com.galneza.module.pay;

import com.galneza.remote.bean.PayType;

/**
 * Pays through the 49 app ("49app", mode "give") at the pay URL its server answers, on the web
 * pay page.
 */
class GivePayTask extends PrimaryPayTask {

    /**
     * Runs exactly like PrimaryPayTask; only the pay type passed in differs.
     */
    GivePayTask(PayFragment fragment, PayType payType) {
        super(fragment, payType);
    }
}
