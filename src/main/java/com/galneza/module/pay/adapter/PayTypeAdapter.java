package com.galneza.module.pay.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.galneza.remote.bean.PayType;

import java.util.List;

/**
 * The recharge page's pay type grid: one cell with the name of each pay type in the list.
 */
public class PayTypeAdapter extends ArrayAdapter<PayType> {

    public PayTypeAdapter(Activity activity, List<PayType> payTypes) {
        // Each cell shows payType.toString() in the text view of simple_list_item_1.
        super(activity, android.R.layout.simple_list_item_1, payTypes);
    }
}
