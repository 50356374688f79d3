/*
 * Serializes the params map to JSON, nulls included, and enqueues a POST on one shared
 * OkHttpClient with a 10-second connect timeout and a 20-second read timeout; resolve rewrites
 * each URL first.
 */
package com.oblalio.core.utils;

import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts the SDK's requests as JSON, asynchronously; the callback runs on OkHttp's thread.
 * When the system property sdk.server (for example http://127.0.0.1:40123) is set, it takes the
 * place of each URL's scheme, host and port.
 */
public class HttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static HttpUtil sInstance;

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    private HttpUtil() {
    }

    public static synchronized HttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtil();
        }
        return sInstance;
    }

    public void post(String url, Map<String, Object> params, Callback callback) {
        // serializeNulls writes a null value as JSON null instead of dropping the key, so the
        // server sees every param name.
        String body = new GsonBuilder().serializeNulls().create().toJson(params);
        LogUtil.d("post " + url + " " + body);
        Request request = new Request.Builder()
                .url(resolve(url))
                .post(RequestBody.create(JSON, body))
                .build();
        // Returns at once; the callback later gets either the response or the failure.
        mClient.newCall(request).enqueue(callback);
    }

    static HttpUrl resolve(String url) {
        // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse, here and for
        // sdk.server.
        HttpUrl target = HttpUrl.get(url);
        String server = System.getProperty("sdk.server");
        if (server == null || server.isEmpty()) {
            return target;
        }
        HttpUrl base = HttpUrl.get(server);
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }
}
