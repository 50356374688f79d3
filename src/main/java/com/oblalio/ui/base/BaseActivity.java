package com.oblalio.ui.base;

import android.app.Activity;

/**
 * Base of the SDK's plain screens. Each screen calls its init methods itself, in its own order.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Callers pick the order: ExitActivity runs initView first, CommonWebviewActivity
     * initVariable.
     */
    protected abstract void initView();

    protected abstract void initVariable();

    protected abstract void initListener();
}
