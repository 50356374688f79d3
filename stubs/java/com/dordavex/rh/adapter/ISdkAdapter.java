/* Stand-in for the fusion host SDK (not available here): the SDK entry, as IAdapterImpl implements and calls it. */
package com.dordavex.rh.adapter;

import android.app.Activity;
import android.content.Context;

import com.dordavex.rh.listener.RHExitListener;
import com.dordavex.rh.listener.RHInitLisener;

import java.util.HashMap;

import org.json.JSONObject;

public interface ISdkAdapter {
    void init(Activity activity, String params, JSONObject config, HashMap<String, Object> extras, RHInitLisener listener);

    boolean exit(Activity activity, RHExitListener exitListener);

    void onApplicationInit(Context context);

    void applicationDestroy(Context context);

    boolean startWelcomanie(Activity activity);

    String[] getRHID();
}
