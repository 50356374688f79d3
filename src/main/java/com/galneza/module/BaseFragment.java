package com.galneza.module;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.Toast;

import com.galneza.pay.SjyxPaymentInfo;

/**
 * A page of the second SDK. Its payment is the one handed to it, else the one in its Activity's
 * intent (extra PAYMENT); pages it shows are added over it in the same container, and it is
 * hidden, so that back shows it as it was.
 */
public class BaseFragment extends Fragment {
    public static final String PAYMENT = "sj_payment";

    public SjyxPaymentInfo payment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A payment set before onCreate, as ThirdPayFragment.newInstance does, wins over the
        // intent's.
        if (payment == null) {
            payment = (SjyxPaymentInfo) getActivity().getIntent().getSerializableExtra(PAYMENT);
        }
    }

    /** Keeps the changed payment in the intent, for the pages shown after this one. */
    public void updatePayment(SjyxPaymentInfo payment) {
        // Only the intent changes. Pages created later read the payment from there in their
        // onCreate.
        getActivity().getIntent().putExtra(PAYMENT, payment);
    }

    public void showToast(String text) {
        // Toasts after the page is detached are skipped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        // Adds the new page to this page's container and hides this one instead of replacing it,
        // so its views and state survive. With addToBackStack, back undoes both steps.
        FragmentTransaction transaction = getFragmentManager().beginTransaction().hide(this).add(getId(), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
