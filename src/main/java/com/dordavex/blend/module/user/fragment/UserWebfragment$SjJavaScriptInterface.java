package com.dordavex.blend.module.user.fragment;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.dordavex.blend.config.AppConfig;
import com.dordavex.blend.utils.ResourceHelper;
import com.dordavex.blend.utils.IntentUtils;

public class UserWebfragment$SjJavaScriptInterface {
    final UserWebfragment fragment;

    public UserWebfragment$SjJavaScriptInterface(UserWebfragment webfragment)
    {
        super();
        this.fragment = webfragment;
        return;
    }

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
        if (!android.text.TextUtils.isEmpty(account)) {
            ((android.content.ClipboardManager) this.fragment.getActivity().getSystemService("clipboard")).setPrimaryClip(android.content.ClipData.newPlainText("simple text", account));
            android.content.Intent intent = new android.content.Intent();
            android.content.ComponentName component = new android.content.ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            // FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(268435456);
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
        if (this.fragment.titleView != null) {
            this.fragment.titleView.post(new UserWebfragment$SetTitleTask(this, title));
        }
        return;
    }

    @JavascriptInterface public void setValidator(boolean validated)
    {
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
        this.fragment.webView.post(new UserWebfragment$ShowInfoTask(this, info));
        return;
    }

    @JavascriptInterface public void startApp(String packageName, String url)
    {
        if ((!android.text.TextUtils.isEmpty(url)) && (!android.text.TextUtils.isEmpty(packageName))) {
            if (!url.endsWith(".apk")) {
                this.fragment.webView.post(new UserWebfragment$OpenWebTask(this, url));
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
        transaction.add(ResourceHelper.getResourceId(this.fragment.getActivity(), "contentFrame", "id"), UserWebfragment.newInstance(mode, url, true));
        transaction.addToBackStack(null);
        transaction.commit();
        return;
    }

    @JavascriptInterface public void switchLogin()
    {
        this.fragment.handler.sendEmptyMessageDelayed(1, 500);
        return;
    }

    @JavascriptInterface public void toast(String message)
    {
        this.fragment.webView.post(new UserWebfragment$ToastTask(this, message));
        return;
    }
}
