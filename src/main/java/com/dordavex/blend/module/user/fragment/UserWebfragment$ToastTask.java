package com.dordavex.blend.module.user.fragment;

import android.widget.Toast;

/**
 * The page's toast, on the main thread.
 */
class UserWebfragment$ToastTask implements Runnable {
    private final UserWebfragment$SjJavaScriptInterface bridge;
    private final String message;

    UserWebfragment$ToastTask(UserWebfragment$SjJavaScriptInterface bridge, String message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(bridge.fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
