/*
 * Stores saved accounts as a JSON list in the "sj_users" preferences through one lazily made
 * instance. Saving a login also marks the second SDK's shared user as logged in under that account
 * and copies this app's id into the second SDK's config; the pay requests read that user's name.
 */
package com.dordavex.blend.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordavex.blend.config.AppConfig;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblalio.core.UnionApplication;

import java.util.Iterator;
import java.util.List;

/**
 * The saved accounts, last used first, kept in SharedPreferences.
 */
public class UserManager2 {
    private static UserManager2 instance;

    public static synchronized UserManager2 getInstance() {
        if (instance == null) {
            instance = new UserManager2();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return UnionApplication.getContext().getSharedPreferences("sj_users", Context.MODE_PRIVATE);
    }

    public List<UserRecord> getRecords() {
        // Parses the stored list on each call; with nothing stored, the default "[]" gives an
        // empty list.
        return new Gson().fromJson(prefs().getString("records", "[]"), new TypeToken<List<UserRecord>>() { }.getType());
    }

    public void saveLogin(String account, String userId, String password) {
        saveRecord(account, password, userId);
    }

    /** Saves the account that has just logged in; it becomes the recharge page's user, for the login page's app. */
    public void saveRecord(String account, String password, String userId) {
        UserInfo user = UserManager.getInstance().getUserInfo();
        user.loggedIn = true;
        user.userName = account;
        com.galneza.config.AppConfig.appId = AppConfig.appId;
        List<UserRecord> records = getRecords();
        // Removes earlier entries for the same account, matched exactly, so re-adding it at the
        // head leaves one entry for it: [b, a] with a saved gives [a, b].
        for (Iterator<UserRecord> it = records.iterator(); it.hasNext(); ) {
            if (it.next().account.equals(account)) {
                it.remove();
            }
        }
        records.add(0, new UserRecord(account, password, userId));
        prefs().edit().putString("records", new Gson().toJson(records)).commit();
    }
}
