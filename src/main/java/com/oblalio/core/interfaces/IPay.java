/*
 * Payment that takes its order as a JSONObject and reports through a callback, plus an
 * activity-result hook.
 */
package com.oblalio.core.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public interface IPay {

    void pay(Context context, JSONObject jsonObject, UnionCallBack callBack);

    void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data);
}
