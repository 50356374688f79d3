/*
 * Shows a web page in a WebView and exposes SjJavaScriptInterface to it as "sj". The page drives
 * native actions through it: dialling, QQ and WeChat contact, clipboard copies, title, dialogs,
 * toasts, launching or downloading apps, stacking further web pages, and switching to login.
 * Bridge calls that touch views post tasks to those views. switchLogin goes through the
 * main-thread handler, which opens ContainerActivity on the login page and finishes the current
 * activity. The mode and back flags come from newInstance arguments and decide the title bar and
 * the back button.
 */
package com.dordavex.blend.module.user.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.dordavex.blend.ContainerActivity;
import com.dordavex.blend.common.LoginInfo;
import com.dordavex.blend.config.AppConfig;
import com.dordavex.blend.utils.IntentUtils;
import com.dordavex.blend.utils.ResourceHelper;

/**
 * The web user centre: a page with the JS bridge "sj". Mode 2 hides the title bar; back shows a
 * back button. The bridge's switchLogin (message 1) opens the login page in place of the centre.
 */
public class UserWebfragment extends Fragment {
    /**
     * Set in onCreateView and null before it. setTitle checks it for that reason.
     */
    TextView titleView;
    WebView webView;
    /**
     * Runs on the main looper, whatever thread sent the message.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Once the fragment is detached, getActivity() is null and the message is ignored.
            if (msg.what == 1 && getActivity() != null) {
                // The login page is opened with the app id kept in AppConfig, then this activity
                // finishes, so the login page takes the centre's place.
                startActivity(new Intent(getActivity(), ContainerActivity.class)
                        .putExtra("sj_login_info", new LoginInfo(AppConfig.appId)));
                getActivity().finish();
            }
        }
    };

    public static UserWebfragment newInstance(int mode, String url, boolean back) {
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putString("url", url);
        args.putBoolean("back", back);
        UserWebfragment fragment = new UserWebfragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceHelper.getResId(getActivity(), "sjfrg_user_web", "layout"), container, false);
        titleView = (TextView) view.findViewById(ResourceHelper.getId(getActivity(), "sj_web_title"));
        // Mode 2 hides the title bar; any other mode shows it.
        view.findViewById(ResourceHelper.getId(getActivity(), "sj_web_titlebar"))
                .setVisibility(getArguments().getInt("mode") == 2 ? View.GONE : View.VISIBLE);
        View back = view.findViewById(ResourceHelper.getId(getActivity(), "sj_web_back"));
        back.setVisibility(getArguments().getBoolean("back") ? View.VISIBLE : View.GONE);
        // Pops the back stack that startWeb pushed when it added this page over the one below.
        back.setOnClickListener(v -> getFragmentManager().popBackStack());
        webView = (WebView) view.findViewById(ResourceHelper.getId(getActivity(), "sj_web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        // Page script reaches the methods below as window.sj.<method>.
        webView.addJavascriptInterface(new SjJavaScriptInterface(this), "sj");
        webView.loadUrl(getArguments().getString("url"));
        return view;
    }

    public static class SjJavaScriptInterface {
        final UserWebfragment fragment;

        public SjJavaScriptInterface(UserWebfragment webfragment)
        {
            super();
            this.fragment = webfragment;
            return;
        }

        /**
         * If parsePhoneNumber returns null, the dialer opens with no number. Any exception other
         * than a missing dialer still opens the dialer with whatever the intent holds by then.
         */
        @JavascriptInterface public void call(String phone)
        {
            Intent intent = new Intent("android.intent.action.DIAL");
            try {
                String number = IntentUtils.parsePhoneNumber(phone);
                if (number != null) {
                    intent.setData(android.net.Uri.parse("tel:" + number));
                }
                this.fragment.startActivity(intent);
                return;
            } catch (android.content.ActivityNotFoundException e) {
                this.toast("请确认设备支持拨打电话");
                return;
            } catch (Exception e) {
                this.fragment.startActivity(intent);
                return;
            }
        }

        @JavascriptInterface public void callQQ(String qq)
        {
            // A null parse result means the text is not a QQ number, so only the format toast is
            // shown.
            String number = IntentUtils.parseQQNumber(qq);
            if (number == null) {
                this.toast("QQ格式错误");
            } else {
                String chatUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + number;
                try {
                    this.fragment.startActivity(new Intent("android.intent.action.VIEW", android.net.Uri.parse(chatUrl)));
                } catch (android.content.ActivityNotFoundException e) {
                    this.toast("请确认已安装QQ 或 升级到最新版本的QQ");
                }
            }
            return;
        }

        @JavascriptInterface public void callWechat(String account)
        {
            // Null or empty input does nothing. Otherwise the account is copied first, so the user
            // can paste it after WeChat opens.
            if (!android.text.TextUtils.isEmpty(account)) {
                ((android.content.ClipboardManager) this.fragment.getActivity().getSystemService("clipboard")).setPrimaryClip(android.content.ClipData.newPlainText("simple text", account));
                android.content.Intent intent = new android.content.Intent();
                // WeChat's launcher activity is named explicitly, so only that app can answer this
                // intent.
                android.content.ComponentName component = new android.content.ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                // FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(component);
                try {
                    this.fragment.startActivity(intent);
                    this.toast("打开微信搜索公众号");
                } catch (android.content.ActivityNotFoundException e) {
                    this.toast("请确认已安装微信");
                }
            }
            return;
        }

        @JavascriptInterface public void copyOrder(String order)
        {
            if (!android.text.TextUtils.isEmpty(order)) {
                ((android.content.ClipboardManager) this.fragment.getActivity().getSystemService("clipboard")).setPrimaryClip(android.content.ClipData.newPlainText("simple text", order));
            }
            return;
        }

        @JavascriptInterface public void setTitle(String title)
        {
            // A title sent before the view exists is dropped.
            if (this.fragment.titleView != null) {
                this.fragment.titleView.post(new SetTitleTask(this, title));
            }
            return;
        }

        @JavascriptInterface public void setValidator(boolean validated)
        {
            // Only ever sets the flag to true; false leaves it as it was.
            if (validated) {
                AppConfig.isValidate = true;
            }
            return;
        }

        @JavascriptInterface public void showCoupon(String coupon)
        {
            return;
        }

        @JavascriptInterface public void showCoupon(String coupon, String extra)
        {
            return;
        }

        @JavascriptInterface public void showInfo(String info)
        {
            this.fragment.webView.post(new ShowInfoTask(this, info));
            return;
        }

        @JavascriptInterface public void startApp(String packageName, String url)
        {
            // Both values must be non-empty. An address not ending in .apk loads in this WebView.
            // An .apk address first tries to launch the package, and downloads only if launchApp
            // returns false.
            if ((!android.text.TextUtils.isEmpty(url)) && (!android.text.TextUtils.isEmpty(packageName))) {
                if (!url.endsWith(".apk")) {
                    this.fragment.webView.post(new OpenWebTask(this, url));
                } else {
                    if (!IntentUtils.launchApp(this.fragment.getActivity(), packageName)) {
                        IntentUtils.downloadApk(this.fragment.getActivity(), url);
                    }
                }
            }
            return;
        }

        @JavascriptInterface public void startWeb(String url, boolean altMode)
        {
            android.app.FragmentTransaction transaction = this.fragment.getFragmentManager().beginTransaction();
            int mode = 1;
            if (altMode) {
                mode = 2;
            }
            // The new page is added over this one rather than replacing it, with its back button
            // shown and the old page kept underneath. altMode gives mode 2, which hides the title
            // bar.
            transaction.add(ResourceHelper.getResourceId(this.fragment.getActivity(), "contentFrame", "id"), UserWebfragment.newInstance(mode, url, true));
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        }

        @JavascriptInterface public void switchLogin()
        {
            // Sends message 1 after 500 ms, through the handler that opens the login page.
            this.fragment.handler.sendEmptyMessageDelayed(1, 500);
            return;
        }

        @JavascriptInterface public void toast(String message)
        {
            this.fragment.webView.post(new ToastTask(this, message));
            return;
        }
    }

    /**
     * The page's startApp with a web address: opens it in the page, on the main thread.
     */
    static class OpenWebTask implements Runnable {
        private final SjJavaScriptInterface bridge;
        private final String url;

        OpenWebTask(SjJavaScriptInterface bridge, String url) {
            this.bridge = bridge;
            this.url = url;
        }

        @Override
        public void run() {
            // Runs on the main thread because it was posted to the WebView.
            bridge.fragment.webView.loadUrl(url);
        }
    }

    /**
     * The page's setTitle, on the main thread.
     */
    static class SetTitleTask implements Runnable {
        private final SjJavaScriptInterface bridge;
        private final String title;

        SetTitleTask(SjJavaScriptInterface bridge, String title) {
            this.bridge = bridge;
            this.title = title;
        }

        @Override
        public void run() {
            bridge.fragment.titleView.setText(title);
        }
    }

    /**
     * The page's showInfo: a message box, on the main thread.
     */
    static class ShowInfoTask implements Runnable {
        private final SjJavaScriptInterface bridge;
        private final String info;

        ShowInfoTask(SjJavaScriptInterface bridge, String info) {
            this.bridge = bridge;
            this.info = info;
        }

        @Override
        public void run() {
            // The dialog has a single button with no listener, so tapping it only closes the
            // dialog.
            new AlertDialog.Builder(bridge.fragment.getActivity()).setMessage(info).setPositiveButton("确定", null).show();
        }
    }

    /**
     * The page's toast, on the main thread.
     */
    static class ToastTask implements Runnable {
        private final SjJavaScriptInterface bridge;
        private final String message;

        ToastTask(SjJavaScriptInterface bridge, String message) {
            this.bridge = bridge;
            this.message = message;
        }

        @Override
        public void run() {
            // Uses the fragment's activity when the task runs, not when it was posted.
            Toast.makeText(bridge.fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
