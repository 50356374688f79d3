/*
 * Bridge that lets a service page open a chat link by handing the URL to a view intent started
 * from the context given at construction.
 */
package com.oblalio.ui.Js;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.oblalio.core.utils.LogUtil;

public class ServiceJsInterface {

    public static final String INTERFACE_NAME = "UnionSDK_Service";
    private Context mContext;

    public ServiceJsInterface(Context context) {
        mContext = context;
    }

    //  跳转QQ
    @JavascriptInterface
    public void invokeQQChat(String qqUrl) {
        LogUtil.i("ServiceJsInterface JS 调起  invokeQQChat  url: " + qqUrl);
        if (mContext == null) {
            LogUtil.e("invokeQQChat : mContext is null");
            return;
        }
        try {
            // Any failure, such as no app handling the URL or a null string, is caught and shown
            // as a short toast, so the exception does not propagate back to the page call.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "请确认已安装QQ", Toast.LENGTH_SHORT).show();
        }
    }
}
