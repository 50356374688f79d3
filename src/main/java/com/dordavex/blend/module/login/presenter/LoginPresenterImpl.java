/*
 * Sends one login request per call with OkHttp and turns the reply into exactly one view callback.
 * A blank account requests a visitor account, and any other account logs on. Replies are posted to
 * the main thread and delivered only if their session still matches, so release drops every answer
 * still pending.
 */
package com.dordavex.blend.module.login.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dordavex.blend.api.UrlConfig;
import com.dordavex.blend.api.bean.AccountBindResult;
import com.dordavex.blend.api.bean.LoginResult;
import com.dordavex.blend.api.net.response.ApiResponse;
import com.dordavex.blend.common.LoginInfo;
import com.dordavex.blend.module.login.contract.LoginPresenter;
import com.dordavex.blend.module.login.contract.LoginView;
import com.dordavex.blend.utils.IntentUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblalio.core.utils.HttpUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Logs in against the sign-in server: a visitor account (api 38) when there is no account,
 * else log on (api 2). Answers the view on the main thread; a network fault moves to the next host.
 */
public class LoginPresenterImpl implements LoginPresenter {
    /**
     * Type tokens keep the generic ApiResponse types for Gson, which a plain class literal would
     * lose.
     */
    private static final Type LOGIN = new TypeToken<ApiResponse<LoginResult>>() { }.getType();
    private static final Type BIND = new TypeToken<ApiResponse<AccountBindResult>>() { }.getType();

    private final LoginView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Counts releases. Each request remembers the value it started under, and only answers whose
     * value still matches are delivered.
     */
    private int session;

    public LoginPresenterImpl(LoginView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void login(Activity activity, LoginInfo info, String account, String password) {
        // The password is sent only for a log-on; a visitor request carries just the app id.
        final boolean logOn = !IntentUtils.isBlank(account);
        final int mine = session;
        Map<String, Object> params = new HashMap<>();
        params.put("appid", info.getAppid());
        if (logOn) {
            params.put("account", account);
            params.put("password", password);
        }
        HttpUtil.getInstance().post(UrlConfig.getInstance().getApiUrl(logOn ? 2 : 38), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The host is switched before the failure is reported, so the next attempt goes to
                // the next host.
                UrlConfig.getInstance().nextHost();
                deliver(mine, () -> view.onLoginFailed("网络连接失败"));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) throws IOException {
                ApiResponse<?> parsed = null;
                try {
                    // A body that is not JSON of this shape is caught below. An empty body makes
                    // Gson return null. Both end in onLoginFailed with the HTTP code.
                    parsed = new Gson().fromJson(response.body().string(), logOn ? BIND : LOGIN);
                } catch (RuntimeException e) {
                    // not an answer of the server: reported by its HTTP code below
                }
                final ApiResponse<?> resp = parsed;
                final int code = response.code();
                // The checks run in order: no parse gives the HTTP code, a state other than 1
                // gives the server's msg, and success goes to bind or login by the request type.
                // For example, {"state":0,"msg":"x"} gives onLoginFailed("x").
                deliver(mine, () -> {
                    if (resp == null) {
                        view.onLoginFailed(code);
                    } else if (resp.state != 1) {
                        view.onLoginFailed(resp.msg);
                    } else if (logOn) {
                        view.onBindSuccess((ApiResponse<AccountBindResult>) resp);
                    } else {
                        view.onLoginSuccess((ApiResponse<LoginResult>) resp);
                    }
                });
            }
        });
    }

    /**
     * The session is compared on the main thread when the answer runs, not when it is posted.
     * Example: a request starts at session 0, release makes it 1, and the answer's check 0 == 1
     * fails, so it is dropped.
     */
    private void deliver(final int mine, final Runnable answer) {
        main.post(() -> {
            if (mine == session) {
                answer.run();
            }
        });
    }

    @Override
    public void release() {
        // The HTTP call itself goes on; only its answer is ignored.
        session++;
    }
}
