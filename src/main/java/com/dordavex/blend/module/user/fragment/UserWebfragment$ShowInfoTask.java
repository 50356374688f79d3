package com.dordavex.blend.module.user.fragment;

import android.app.AlertDialog;

/**
 * The page's showInfo: a message box, on the main thread.
 */
class UserWebfragment$ShowInfoTask implements Runnable {
    private final UserWebfragment$SjJavaScriptInterface bridge;
    private final String info;

    UserWebfragment$ShowInfoTask(UserWebfragment$SjJavaScriptInterface bridge, String info) {
        this.bridge = bridge;
        this.info = info;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(bridge.fragment.getActivity()).setMessage(info).setPositiveButton("确定", null).show();
    }
}
