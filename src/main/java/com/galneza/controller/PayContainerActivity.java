package com.galneza.controller;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.galneza.module.pay.PayFragment;

/**
 * The recharge page's start: shows PayFragment for the SjyxPaymentInfo in its intent (extra
 * BaseFragment.PAYMENT) and hands it the results of the pages it starts.
 */
public class PayContainerActivity extends Activity {
    private static final String PAY_TAG = "pay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the FragmentManager restores the pay page itself. Adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new PayFragment(), PAY_TAG).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looked up by tag so that results still reach a restored pay page. The result is dropped
        // when no page is found.
        Fragment pay = getFragmentManager().findFragmentByTag(PAY_TAG);
        if (pay != null) {
            pay.onActivityResult(requestCode, resultCode, data);
        }
    }
}
