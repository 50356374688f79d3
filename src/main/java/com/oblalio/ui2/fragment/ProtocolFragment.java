/*
 * Shows the user agreement in a web view: onCreateView inflates the layout by name, and
 * initVariable finds the web view in that layout and loads a fixed page address into it.
 */
package com.oblalio.ui2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalio.core.res.UIManager;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui.base.BaseWebView;

public class ProtocolFragment extends BaseFragment {

    private Context mContext;
    private View view;

    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_protocol"), container, false);
        return view;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initVariable() {
        // The layout's web view must be a BaseWebView, because it is looked up in the view that
        // onCreateView stored.
        BaseWebView baseWebView = (BaseWebView) view.findViewById(UIManager.getID(mContext, "zw_res2_common_webview"));
        baseWebView.loadUrl("https://sdk-pages.example/page/agreement.html");
    }

    @Override
    protected void initListener() {

    }
}
