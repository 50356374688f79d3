package com.galneza.controller;

import android.os.Handler;
import android.os.Looper;

/**
 * The second SDK's link to the game: hands the SDK's events to the game's callback.
 */
public class SjyxSDK {
    private static SjyxSDK instance;
    private Callback callback;

    /** The game's callback: a code (3 = switch account) and its message. */
    public interface Callback {
        void onResult(int code, String msg);
    }

    /**
     * Neither synchronized nor thread-safe, so call it from one thread only.
     */
    public static SjyxSDK getInstance() {
        if (instance == null) {
            instance = new SjyxSDK();
        }
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Hands code and message to the game's callback on the main thread after delay ms. */
    public void notifyCallback(final int code, final String msg, int delay) {
        // Without a callback the event is dropped, not queued.
        if (callback != null) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> callback.onResult(code, msg), delay);
        }
    }
}
