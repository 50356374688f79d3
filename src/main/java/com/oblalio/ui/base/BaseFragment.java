package com.oblalio.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.oblalio.core.utils.UiUtil;

/**
 * Base of the SDK's fragments. Once the fragment's view is created, it runs initVariable,
 * initView and initListener, in that order; a click is reported to the observers by the view's tag.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has returned the view, so initView can find its children;
        // initVariable still comes first.
        initVariable();
        initView();
        initListener();
    }

    protected abstract void initView();

    protected abstract void initVariable();

    protected abstract void initListener();

    public void onClick(View v) {
        // This is reported through the host activity, as BaseFragmentActivity does.
        UiUtil.onClick(getActivity(), v);
    }
}
