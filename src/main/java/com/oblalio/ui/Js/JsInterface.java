/*
 * Contract for bridge objects that receive the hosting web view.
 */
package com.oblalio.ui.Js;

import com.oblalio.ui.base.BaseWebView;

public interface JsInterface {
    public void setWebView(BaseWebView view);
}
