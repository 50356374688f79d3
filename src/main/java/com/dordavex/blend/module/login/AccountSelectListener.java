package com.dordavex.blend.module.login;

import com.dordavex.blend.user.UserRecord;

/**
 * Puts the saved account picked from the list into the login page.
 */
public class AccountSelectListener {
    private final LoginNoPwdFragment fragment;

    AccountSelectListener(LoginNoPwdFragment fragment) {
        this.fragment = fragment;
    }

    public void onSelect(UserRecord record) {
        // The password is kept for doLogin and never shown in the field.
        fragment.usernameInput.setText(record.account);
        fragment.loginAccount = record.account;
        fragment.loginPassword = record.password;
    }
}
