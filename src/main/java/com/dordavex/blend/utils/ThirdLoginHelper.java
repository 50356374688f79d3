/*
 * Starts a third-party login by posting the type, app id and version id to api 27; on a state 1
 * answer it opens the URL in the answer's data with a view intent. Failures and refusals show a
 * toast, and all UI work is posted to the main looper, whatever thread the callbacks arrive on.
 */
package com.dordavex.blend.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dordavex.blend.api.UrlConfig;
import com.dordavex.blend.api.net.response.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblalio.core.utils.HttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Third-party login ("qq", "wx"): asks the server (api 27) for the login page and opens it.
 */
public class ThirdLoginHelper {
    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());

    public ThirdLoginHelper(Activity activity) {
        this.activity = activity;
    }

    public void login(String type, String appId, String verId) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("appid", appId);
        params.put("ver_id", verId);
        HttpUtil.getInstance().post(UrlConfig.getInstance().getApiUrl(27), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Switches UrlConfig to its next host before telling the user the connection
                // failed.
                UrlConfig.getInstance().nextHost();
                toast("网络连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final ApiResponse<Map<String, String>> resp = new Gson().fromJson(response.body().string(),
                        new TypeToken<ApiResponse<Map<String, String>>>() { }.getType());
                // A body that parses to nothing, or any state other than 1, ends here; the toast
                // shows the server's msg, or the HTTP status code when nothing was parsed.
                if (resp == null || resp.state != 1) {
                    toast("登录失败：" + (resp == null ? response.code() : resp.msg));
                    return;
                }
                main.post(() -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(resp.getData().get("url")))));
            }
        });
    }

    private void toast(final String text) {
        main.post(() -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
    }
}
