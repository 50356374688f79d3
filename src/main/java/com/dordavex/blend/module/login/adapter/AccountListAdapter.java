/*
 * Lists saved UserRecords by account name in the platform's one-line row layout. select passes the
 * picked row's record on to AccountSelectListener.
 */
package com.dordavex.blend.module.login.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dordavex.blend.module.login.AccountSelectListener;
import com.dordavex.blend.user.UserRecord;

import java.util.List;

/**
 * The saved accounts, one name a row.
 */
public class AccountListAdapter extends ArrayAdapter<UserRecord> {
    private final AccountSelectListener listener;

    public AccountListAdapter(Activity activity, List<UserRecord> records, AccountSelectListener listener) {
        super(activity, android.R.layout.simple_list_item_1, records);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base row for simple_list_item_1 is a TextView; its text is replaced with the account
        // name instead of the record's toString.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).account);
        return view;
    }

    public void select(int position) {
        listener.onSelect(getItem(position));
    }
}
