package com.dordavex.blend.module.user.fragment;

/**
 * The page's setTitle, on the main thread.
 */
class UserWebfragment$SetTitleTask implements Runnable {
    private final UserWebfragment$SjJavaScriptInterface bridge;
    private final String title;

    UserWebfragment$SetTitleTask(UserWebfragment$SjJavaScriptInterface bridge, String title) {
        this.bridge = bridge;
        this.title = title;
    }

    @Override
    public void run() {
        bridge.fragment.titleView.setText(title);
    }
}
