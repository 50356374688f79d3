/*
 * Turns a grid click into a pay: the clicked position indexes the fragment's payTypes, so that
 * list must be in the grid's order.
 */
package com.galneza.module.pay;

import android.view.View;
import android.widget.AdapterView;

/**
 * Pays with the pay type clicked in the grid.
 */
class PayTypeClickListener implements AdapterView.OnItemClickListener {
    final PayFragment fragment;

    PayTypeClickListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.dispatchPay(fragment.payTypes.get(position));
    }
}
