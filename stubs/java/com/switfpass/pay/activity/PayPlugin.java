/*
 * Stand-in for the SwiftPass pay plug-in (a vendor jar, not on a served registry). Like a billing
 * service that takes no money here, its page answers every request unpaid: it returns at once to
 * the caller's onActivityResult with resultCode "unpaid".
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin extends Activity {
    public static final int REQUEST_CODE = 0x5f1;

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Intent intent = new Intent(activity, PayPlugin.class);
        intent.putExtra("token_id", msg.getTokenId());
        intent.putExtra("trade_type", msg.getTradeType());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("resultCode", "unpaid"));
        finish();
    }
}
