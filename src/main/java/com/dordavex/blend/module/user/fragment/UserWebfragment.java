package com.dordavex.blend.module.user.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dordavex.blend.ContainerActivity;
import com.dordavex.blend.common.LoginInfo;
import com.dordavex.blend.config.AppConfig;
import com.dordavex.blend.utils.ResourceHelper;

/**
 * The web user centre: a page with the JS bridge "sj". Mode 2 hides the title bar; back shows a
 * back button. The bridge's switchLogin (message 1) opens the login page in place of the centre.
 */
public class UserWebfragment extends Fragment {
    TextView titleView;
    WebView webView;
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1 && getActivity() != null) {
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
        view.findViewById(ResourceHelper.getId(getActivity(), "sj_web_titlebar"))
                .setVisibility(getArguments().getInt("mode") == 2 ? View.GONE : View.VISIBLE);
        View back = view.findViewById(ResourceHelper.getId(getActivity(), "sj_web_back"));
        back.setVisibility(getArguments().getBoolean("back") ? View.VISIBLE : View.GONE);
        back.setOnClickListener(v -> getFragmentManager().popBackStack());
        webView = (WebView) view.findViewById(ResourceHelper.getId(getActivity(), "sj_web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new UserWebfragment$SjJavaScriptInterface(this), "sj");
        webView.loadUrl(getArguments().getString("url"));
        return view;
    }
}
