/*
 * Posts request parameters to two server endpoints through the shared HttpUtil and turns each
 * reply into a UnionCallBack result. Both methods take the same path. A transport error, a status
 * other than 200, unparseable JSON, or a state other than 1 each end in onFailure with a message.
 * Only status 200 with state 1 reaches onSuccess: requestOrder passes the raw data object, and
 * antiAddictionForPay passes a Boolean derived from it. The singleton keeps no request state, so
 * calls do not share anything.
 */
package com.oblalio.core.httpServer;

import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.utils.HttpUtil;
import com.oblalio.core.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHttpHelper {

    private static PayHttpHelper sInstance;

    private PayHttpHelper() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PayHttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PayHttpHelper();
        }
        return sInstance;
    }

    /**
     * 请求服务器支付订单
     */
    public void requestOrder(Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Returns right away; the outcome reaches unionCallBack only later, when HttpUtil invokes
        // one of these two callback methods.
        HttpUtil.getInstance().post("https://api.sample.example/payapi/payments", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w("" + e.toString());
                unionCallBack.onFailure("网络错误～");
           }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                // The body can be read only once, so it is kept in a local and used both for the
                // log line and for parsing.
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                // Only exactly 200 counts; any other code, such as 201 or 500, goes to the
                // server-error branch.
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            //成功创建订单,返回订单数据
                            unionCallBack.onSuccess(data);
                        } else {
                            // A missing msg field makes getString throw, which lands in the catch
                            // below and reports the parse-error text instead.
                            String msg = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        // Catches a non-JSON body or a missing state, data or msg field and
                        // reports one fixed parse-error message.
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    // Logs the HTTP status text, for example for a 500, and reports a fixed
                    // server-error message.
                    LogUtil.d("server response message : " + response.message());
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    public void antiAddictionForPay(Map<String, Object> params, String uid, final UnionCallBack<Boolean> unionCallBack) {
        // The uid is substituted into the URL path with %s, while params still go in the request
        // body.
        HttpUtil.getInstance().post(String.format("https://api.sample.example/userapi/user/%s?_action=has_identity", uid), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w("" + e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            //已实名返回false，未实名返回true
                            int hasIdentity = data.getInt("has_identity");
                            // Inverts the flag: has_identity 1 gives false, and 0 or any other
                            // number gives true.
                            if (hasIdentity == 1) {
                                unionCallBack.onSuccess(false);
                            } else {
                                unionCallBack.onSuccess(true);
                            }
                        } else {
                            String msg = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    LogUtil.d("server response message : " + response.message());
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }
}
