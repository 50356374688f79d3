package com.dordavex.blend.module.login;

import android.view.View;
import android.widget.AdapterView;

import com.dordavex.blend.module.login.adapter.AccountListAdapter;

/**
 * A row of the saved-account list was tapped: pick that account and close the list.
 */
class AccountItemClickListener implements AdapterView.OnItemClickListener {
    private final LoginNoPwdFragment fragment;

    AccountItemClickListener(LoginNoPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((AccountListAdapter) parent.getAdapter()).select(position);
        fragment.accountPopup.dismiss();
    }
}
