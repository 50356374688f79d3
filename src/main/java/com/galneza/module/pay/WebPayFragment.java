/*
 * Shows an order payment in a WebView. On activity creation it sets up the WebView with a
 * placeholder page and, for payment type 2 only, asks the WebPayPresenter for a pay URL. That URL
 * is handled in handlePayUrl, and errors in onPayError. handleScheme sends WeChat, Alipay and
 * other non-web schemes to external apps and leaves http(s) links to the WebView. The touch
 * listener and both clients created here receive this fragment.
 */
package com.galneza.module.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galneza.module.BaseTitleFragment;
import com.galneza.module.pay.contract.WebPayPresenter;
import com.galneza.module.pay.contract.WebPayView;
import com.galneza.module.pay.presenter.WebPayPresenterImpl;
import com.galneza.utils.ResUtils;
import com.galneza.wight.LoadingDialog;
import com.galneza.wight.LoadingDialogBuilder;

public class WebPayFragment extends BaseTitleFragment implements WebPayView {
  WebView webView;
  WebPayPresenter presenter;
  LoadingDialog loadingDialog;

  private Handler handler = new WebPayHandler(this);

  public WebPayFragment() {
    new WebPayPresenterImpl(this);
  }

  /**
   * Builds the dialog on first use and reuses it later; on reuse the text passed in is ignored and
   * the first message stays.
   */
  private void showLoading(String text) {
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialogBuilder(getActivity()).setCancelable(false).setMessage(text)
          .setTheme(ResUtils.getIdentifier(getActivity(), "Sj_MyDialog", "style"))
          .setListener(new WebLoadingDialogListener(this)).build();
      loadingDialog.show();
    } else {
      loadingDialog.show();
    }
  }

  /**
   * Enables JavaScript and script-opened windows, turns off zoom and saved form data and
   * passwords, and hands this fragment to the touch listener and both clients.
   */
  private void initWebView() {
    webView.setVerticalScrollBarEnabled(false);
    webView.getSettings().setSupportZoom(false);
    webView.getSettings().setSaveFormData(false);
    webView.getSettings().setSavePassword(false);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setBuiltInZoomControls(false);
    webView.getSettings().setSupportZoom(false);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

    webView.requestFocus(View.FOCUS_DOWN);
    webView.setOnTouchListener(new WebTouchListener(this));
    webView.setWebViewClient(new WebPayViewClient(this));
    webView.setWebChromeClient(new WebPayChromeClient(this));

    // Placeholder page shown until a pay URL is loaded.
    webView.loadData(
        "<!DOCTYPE HTML><html><body>"
            + "<div style=\"position:absolute;left:50%;top:50%\">"
            + "<h1>正在尝试中...</h1>"
            + "</div></body></html>", "text/html", "utf-8");
  }

  private void hideLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override public View createView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(ResUtils.getIdentifier(getActivity(), "sjfrg_webview", "layout"), container, false);
    webView = (WebView) view.findViewById(ResUtils.getIdentifier(getActivity(), "wv_pay", "id"));

    return view;
  }

  @Override public void setPresenter(WebPayPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void onPayError(String error) {
    hideLoading();
    showToast(error);
    close();
  }

  /**
   * An empty URL ends the page with a toast. alipayquick URLs go to handleAlipayQuick; any other
   * URL is tried as a scheme first, and only http links that handleScheme leaves alone are loaded
   * in the WebView.
   */
  @Override public void handlePayUrl(String payType, String url) {
    hideLoading();
    if (TextUtils.isEmpty(url)) {
      showToast("加载数据失败...");
      close();
      return;
    }

    if ("alipayquick".equals(payType)) {
      handleAlipayQuick(url);
    } else if (!handleScheme(url)) {
      if (url.startsWith("http")) {
        webView.loadUrl(url);
      }
    }
  }

  @Override public String getTitle() {
    return "订单";
  }

  void handleAlipayQuick(String url) {
  }

  /**
   * 处理scheme。 
   */
  boolean handleScheme(String url) {
    // Returns false only for http: and https: URLs so that the caller can load them; every other
    // URL counts as handled, even if starting the app failed.
    boolean processed = true;

    // WeChat pay links are parsed as intent URIs and started directly; any failure is reported as
    // WeChat not being installed.
    if (url.startsWith("weixin://wap/pay")) {
      try {
        startActivity(Intent.parseUri(url, Intent.URI_INTENT_SCHEME));
      } catch (Exception e) {
        showToast("请安装微信");
        e.printStackTrace();
      }
    } else if (url.startsWith("alipays://")) {
      // Alipay links are limited to browsable activities, and component and selector are cleared,
      // so the parsed URI cannot name the target itself.
      try {
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        getActivity().startActivityIfNeeded(intent, -1);
      } catch (Exception e) {
        showToast("请安装支付宝");
        e.printStackTrace();
      }
    } else if (url.startsWith("http:") || url.startsWith("https:")) {
      processed = false;
    } else {
      // Other schemes are opened with a plain VIEW intent; failures are only logged.
      try {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return processed;
  }

  /**
   * Sets up the WebView before any request; a payment type other than 2 leaves the placeholder
   * page in place.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initWebView();

    if (payment.getType() == 2) {
      showLoading("正在加载数据...");
      presenter.requestPayUrl(payment);
    }
  }
}
