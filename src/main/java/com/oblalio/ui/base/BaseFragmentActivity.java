package com.oblalio.ui.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.oblalio.core.utils.UiUtil;

/**
 * Base of the SDK's fragment containers. Each screen calls its init methods itself; a click is
 * reported to the observers by the view's tag.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    protected abstract void initView();

    protected abstract void initVariable();

    protected abstract void initListener();

    public void onClick(View v) {
        // This passes the activity itself as the context.
        UiUtil.onClick(this, v);
    }
}
