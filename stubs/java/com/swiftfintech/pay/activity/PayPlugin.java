/*
 * Stand-in for the SwiftPass pay plug-in under its newer package name (a vendor jar, not on a
 * served registry). Its page is the com.switfpass stand-in's: it answers every request unpaid,
 * returning at once to the caller's onActivityResult with resultCode "unpaid".
 */
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.swiftfintech.pay.bean.RequestMsg;

public class PayPlugin extends com.switfpass.pay.activity.PayPlugin {

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Intent intent = new Intent(activity, PayPlugin.class);
        intent.putExtra("token_id", msg.getTokenId());
        intent.putExtra("trade_type", msg.getTradeType());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
