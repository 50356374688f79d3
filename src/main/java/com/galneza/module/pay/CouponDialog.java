/*
 * Shows the coupons' names as a single-choice list titled with the tips. showDialog sets the
 * fields directly, preselects the payment's current coupon and shows the dialog; tapping a row
 * passes that coupon to the listener, and the no-coupon button passes null.
 */
package com.galneza.module.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.remote.bean.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's coupons under the tips, the one in use checked; the pick, or "no coupon"
 * (null), goes to the listener.
 */
public class CouponDialog extends DialogFragment {
    private List<Coupon> coupons;
    private String tips;
    private int checked = -1;
    private CouponSelectListener listener;

    static CouponDialog showDialog(boolean noCoupon, SjyxPaymentInfo payment, List<Coupon> coupons, String tips,
            FragmentManager fragmentManager, CouponSelectListener listener) {
        CouponDialog dialog = new CouponDialog();
        dialog.coupons = coupons == null ? new ArrayList<Coupon>() : coupons;
        dialog.tips = tips;
        dialog.listener = listener;
        // Checks the coupon whose id matches the payment's, unless noCoupon is set or the payment
        // has no coupon. With ids [a, b, c] and b in use, checked becomes 1; with no match it
        // stays -1, which checks no row.
        for (int i = 0; i < dialog.coupons.size() && !noCoupon && payment.getCoupon() != null; i++) {
            if (dialog.coupons.get(i).id.equals(payment.getCoupon().id)) {
                dialog.checked = i;
            }
        }
        dialog.show(fragmentManager, "coupon");
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[coupons.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = coupons.get(i).name;
        }
        return new AlertDialog.Builder(getActivity()).setTitle(tips)
                .setSingleChoiceItems(names, checked, (d, which) -> {
                    // A row tap dismisses here; the negative button dismisses the dialog by
                    // itself.
                    dismiss();
                    listener.onSelected(coupons.get(which));
                })
                .setNegativeButton("不使用代金券", (d, which) -> listener.onSelected(null))
                .create();
    }
}
