package com.dordavex.blend.user;

import android.content.Context;

import com.dordavex.blend.config.AppConfig;
import com.oblalio.core.UnionApplication;

/**
 * Keeps the session token under a key of the game's and the channel's app ids.
 */
public class SessionStore {
    private final String key;

    public SessionStore(String key) {
        this.key = key;
    }

    /**
     * Writes AppConfig.EncryptToken as it is at the time of the call. commit() writes
     * synchronously, so the token is on disk when save returns.
     */
    public void save() {
        UnionApplication.getContext().getSharedPreferences("sj_session", Context.MODE_PRIVATE)
                .edit().putString(key, AppConfig.EncryptToken).commit();
    }
}
