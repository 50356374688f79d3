/*
 * Lets page fragments show a short toast or switch pages. showFragment replaces whatever sits in
 * the hosting activity's contentFrame view, so that activity must have a view with that id.
 */
package com.dordavex.blend.module;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.widget.Toast;

import com.dordavex.blend.utils.ResourceHelper;

/**
 * The second SDK's pages: a toast, and the next page shown in the container's contentFrame.
 */
public class BaseFragment extends Fragment {

    protected void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    protected void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(ResourceHelper.getResourceId(getActivity(), "contentFrame", "id"), fragment);
        // Only with the back stack does Back return to the replaced page; without it the old page
        // is gone.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
