/*
 * Wraps the account server's HTTP API. Each request method posts the caller's parameter map
 * through HttpUtil to one fixed endpoint, some with a uid or scene placed into the URL, and turns
 * the reply into a UnionCallBack result. Replies are handled the same way throughout: the body is
 * read once into a string, only HTTP 200 is parsed, and a JSON state of 1 means success. Any other
 * state forwards the server's msg to onFailure, and parse errors, other status codes and I/O
 * failures mostly map to fixed failure texts. activate differs by resending after a one-second
 * pause on those errors, and it also stores feedback settings in SdkServiceInfoManager.
 * checkSMSCode only logs the reply.
 */
package com.oblalio.core.httpServer;

import com.google.gson.Gson;
import com.oblalio.core.common.bean.FeedbackInfo;
import com.oblalio.core.common.bean.InitInfoBean;
import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.manager.SdkServiceInfoManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.utils.HttpUtil;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.log.JLog;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountHttpHelper {
    /**
     * Single shared instance, built on the first getInstance call. It is the class's only field,
     * so requests share nothing through the helper itself; each method works only from its own
     * arguments.
     */
    private static AccountHttpHelper sInstance = null;

    /**
     * Private so that instances come only from getInstance.
     */
    private AccountHttpHelper() {
    }

    public static AccountHttpHelper getInstance() {
        // The first call creates the helper, and every later call returns that same object.
        if (sInstance == null) {
            sInstance = new AccountHttpHelper();
        }

        return sInstance;
    }

    /**
     * 初始化激活，网络错误、服务器出错或数据解释错误时间隔一秒后重试
     */
    public void activate(final Map<String, Object> params, final UnionCallBack<InitInfoBean> unionCallBack) {
        // Posts the init parameters, and on success hands the caller an InitInfoBean filled from
        // the reply's data block. A reply with a state other than 1 goes to onFailure with the
        // server's msg. Network errors, non-200 statuses and unparsable bodies do not reach the
        // caller at all; they trigger a fresh activate call with the same arguments after one
        // second.
        HttpUtil.getInstance().post("https://api.union-sdk.example/trackapi/v2/sdkinit", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An I/O failure is logged and then retried instead of being reported to the
                // callback.
                LogUtil.w(e.toString());
                LogUtil.d("activate 网络错误～");
                try {
                    // This pauses the thread running this callback for one second before the
                    // request is sent again. If the sleep is interrupted, the stack trace is
                    // printed and the retry still happens.
                    Thread.sleep(1000);
                } catch (InterruptedException _e) {
                    _e.printStackTrace();
                }
                // The retry reuses the same map and callback objects, so later changes to the map
                // show up in the resent request. No counter is kept, so retries go on for as long
                // as the failure repeats.
                activate(params, unionCallBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                // string() reads the whole body and closes it, and a body can be consumed only
                // once, so the text is kept in responseBody for both the log and the parser.
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                // Only exactly 200 counts. A 204 or a 500, for example, both go to the else branch
                // below and cause a retry.
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // getInt throws JSONException when state is missing or not numeric, which
                        // sends control to the retry in the catch block. A readable state such as
                        // 0 goes to onFailure instead.
                        int res = jsonObject.getInt("state");
                        if (res == 1) {
                            LogUtil.d("activate success");
                            // optJSONObject gives null rather than throwing when the data key is
                            // absent.
                            JSONObject data = jsonObject.optJSONObject("data");
                            // ctr_service is optional. When present, Gson maps it onto
                            // FeedbackInfo, and the result is stored in SdkServiceInfoManager
                            // before onSuccess runs, so code reacting to success can already read
                            // it.
                            JSONObject ctrService = data.optJSONObject("ctr_service");
                            if (ctrService != null) {
                                Gson gson = new Gson();
                                FeedbackInfo feedbackInfo = gson.fromJson(ctrService.toString(), FeedbackInfo.class);
                                SdkServiceInfoManager.getInstance().setFeedbackInfo(feedbackInfo);
                            }

                            InitInfoBean infoBean = new InitInfoBean();

                            // optString returns an empty string for an absent key, so a reply
                            // without tt_app_id still succeeds, with "" in that field.
                            infoBean.setTt_app_id(data.optString("tt_app_id"));
                            infoBean.setTt_app_name(data.optString("tt_app_name"));
                            infoBean.setTt_channel(data.optString("tt_channel"));
                            // game_right is optional. Without it the two image fields keep
                            // whatever InitInfoBean holds by default.
                            JSONObject gameRight = data.optJSONObject("game_right");
                            if (gameRight != null) {
                                infoBean.setHorizontalImg(gameRight.optString("horizontal"));
                                infoBean.setVerticalImg(gameRight.optString("vertical"));
                            }

                            unionCallBack.onSuccess(infoBean);
                        } else {
                            // A state other than 1 is the one outcome that is not retried. Because
                            // getString throws when msg is absent, a reply of {"state":0} with no
                            // msg lands in the catch block and is retried instead of being
                            // reported.
                            String msg = jsonObject.getString("msg");
                            unionCallBack.onFailure(msg);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that cannot be parsed is handled like a network error: wait one
                        // second, then resend.
                        LogUtil.d("activate 数据解释错误～");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException _e) {
                            _e.printStackTrace();
                        }
                        activate(params, unionCallBack);
                        return;
                    }
                } else {
                    // For any non-200 status, only the status message is logged before the
                    // one-second wait and resend.
                    LogUtil.d("server response message : " + response.message());
                    LogUtil.d("activate 服务器出错了～");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    activate(params, unionCallBack);
                    return;
                }
            }
        });
    }

    /**
     * 用户登录
     */
    public void login(final Map<String, Object> params, final UnionCallBack<LoginResponse> unionCallBack) {
        // Posts account credentials and, on state 1, reports a LoginResponse. Unlike activate,
        // every failure is reported once through onFailure and nothing is retried.
        HttpUtil.getInstance().post("https://api.union-sdk.example/userapi/authorize", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                // I/O failures reach the caller as a fixed network-error text, not the exception
                // itself.
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                // Only status 200 is parsed; any other code produces the fixed server-error text
                // below.
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // A missing or non-numeric state throws here, and the caller receives the
                        // fixed parse-error text.
                        int res = jsonObject.getInt("state");
                        if (res == 1) {
                            // getJSONObject and the getString below both throw when their key is
                            // absent. A state-1 reply without data or authorize_code therefore
                            // reaches onFailure as a parse error, not onSuccess.
                            JSONObject data = jsonObject.getJSONObject("data");

                            LoginResponse loginResponse = new LoginResponse();
                            // The account name is copied from the request parameters, not from the
                            // reply, and the cast expects the login_username entry to hold a
                            // String.
                            loginResponse.setUnionUserAccount((String) params.get("login_username"));
                            loginResponse.setAuthorizeCode(data.getString("authorize_code"));

                            LogUtil.d("UnionSDK login onSuccess");
                            unionCallBack.onSuccess(loginResponse);
                        } else {
                            // On rejection the server's msg is passed through as is. If msg is
                            // missing, the caller gets the parse-error text instead.
                            String msg = jsonObject.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    LogUtil.d("server response message : " + response.message());
                    // The HTTP status message is only logged; the caller sees the fixed
                    // server-error text.
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    public void loginByPhone(final Map<String, Object> params, final UnionCallBack<LoginResponse> unionCallBack) {
        // Same flow as login against the phone-login action. The account name recorded in the
        // LoginResponse is the phone number from the request parameters.
        HttpUtil.getInstance().post("https://api.union-sdk.example/userapi/authorize?_action=login_by_phone", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int res = jsonObject.getInt("state");
                        if (res == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");

                            LoginResponse loginResponse = new LoginResponse();
                            // String.valueOf accepts any value type, so a numeric phone works, and
                            // a missing phone entry becomes the text "null".
                            loginResponse.setUnionUserAccount(String.valueOf(params.get("phone")));
                            // The authorize code is required: if it is absent, getString throws
                            // and the caller receives the parse-error text.
                            loginResponse.setAuthorizeCode(data.getString("authorize_code"));

                            LogUtil.d("UnionSDK login onSuccess");
                            unionCallBack.onSuccess(loginResponse);
                        } else {
                            String msg = jsonObject.getString("msg");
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

    /**
     * 用户注册
     */
    public void register(final Map<String, Object> params, final UnionCallBack unionCallBack) {

        // Posts the registration parameters. Only the reply's state is examined; on success
        // nothing from the body is read, and the raw UnionCallBack type lets any callback be
        // passed in.
        HttpUtil.getInstance().post("https://api.union-sdk.example/userapi/users", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("注册", responseBody);

                LogUtil.d("response body = " + responseBody);

                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int res = jsonObject.getInt("state");
                        if (res == 1) {
                            // Success carries null, so callers must not expect a value from
                            // onSuccess here.
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = jsonObject.getString("msg");
                            // The server's rejection message is logged before being forwarded
                            // unchanged.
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

    public void registerByPhone(final Map<String, Object> params, final UnionCallBack unionCallBack) {

        // Same handling as register, against the phone-registration action. The phone, code or
        // other fields come only from the caller's map.
        HttpUtil.getInstance().post("https://api.union-sdk.example/userapi/v2/users?_action=user_create_by_phone", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int res = jsonObject.getInt("state");
                        if (res == 1) {
                            unionCallBack.onSuccess(null);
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

    /**
     * 获取快速注册用户信息
     */
    public void getRegisterInfo(final Map<String, Object> params, final UnionCallBack<UserInfo> unionCallBack) {
        // Asks the server for a generated quick account and reports it as a UserInfo holding the
        // username and password from the reply's data block.
        HttpUtil.getInstance().post("https://api.union-sdk.example/userapi/quickaccount", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                // Unlike the other methods, the body is not logged here; only the response line
                // above is.
                String responseBody = response.body().string();

                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int res = jsonObject.getInt("state");
                        if (res == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            UserInfo userInfo = new UserInfo();
                            // Both keys are read with getString, so a reply lacking either one
                            // fails with the parse-error text instead of returning a half-filled
                            // UserInfo.
                            userInfo.setUserAccount(data.getString("login_username"));
                            userInfo.setPassword(data.getString("login_password"));
                            unionCallBack.onSuccess(userInfo);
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

    /**
     * 验证手机绑定
     */
    public void checkBindTel(final Map<String, Object> params, final String uid, final UnionCallBack<Boolean> unionCallBack) {
        // The uid goes into the path through %s, so a null uid produces the text "null" in the
        // URL. Success reports the boolean is_bind from the data block.
        HttpUtil.getInstance().post(String.format("https://api.union-sdk.example/userapi/user/%s?_action=phone_is_existed", uid), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int res = jsonObject.getInt("state");
                        if (res == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // getBoolean throws when is_bind is missing or cannot be read as a
                            // boolean, and that case reaches the caller as the parse-error text.
                            unionCallBack.onSuccess(data.getBoolean("is_bind"));
                        } else {
                            String msg = jsonObject.getString("msg");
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

    /**
     * 绑定手机号码和游戏账号
     */
    public void bindTel(final Map<String, Object> params, final String uid, final UnionCallBack unionCallBack) {
        // Posts the binding request for the uid given in the path. Success carries null; rejection
        // forwards the server's msg.
        HttpUtil.getInstance().post(String.format("https://api.union-sdk.example/userapi/user/%s?_action=phone_bind", uid), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int res = jsonObject.getInt("state");
                        if (res == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = jsonObject.getString("msg");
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

    /**
     * 通过原手机绑定新手机
     */
    public void exBindTel(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Unlike bindTel, no uid is placed in the URL, so the account and both numbers must be
        // identified entirely by the posted map. Success carries null.
        HttpUtil.getInstance().post("https://api.union-sdk.example/userapi/v2/users?_action=phone_exbind", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int res = jsonObject.getInt("state");
                        if (res == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = jsonObject.getString("msg");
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

    /**
     * 解绑手机
     */
    public void disBindTel(final Map<String, Object> params, final UnionCallBack<String> unionCallBack) {
        // Success carries the phone_disbind_code string from the reply's data block to the caller.
        HttpUtil.getInstance().post("https://api.union-sdk.example/userapi/v2/users?_action=phone_disbind", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int res = jsonObject.getInt("state");
                        if (res == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");

                            // optString yields an empty string when the code is missing, so
                            // onSuccess can receive "" rather than a failure.
                            unionCallBack.onSuccess(data.optString("phone_disbind_code"));
                        } else {
                            String msg = jsonObject.getString("msg");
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

    /**
     * 查询实名信息
     */
    public void checkRealName(final Map<String, Object> params, String uid, final UnionCallBack<RealNameBean> unionCallBack) {

        // Looks up the real-name prompt for the uid in the path. A non-blank identity_tip becomes
        // a RealNameBean passed to onSuccess; a blank tip or a rejection goes to onFailure.
        HttpUtil.getInstance().post(String.format("https://api.union-sdk.example/userapi/user/%s?_action=has_identity", uid), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This method logs the body through JLog instead of LogUtil.
                String responseBody = response.body().string();

                JLog.init(true);
                JLog.v(responseBody);
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // optInt with a default never throws: a missing or non-numeric state
                        // becomes 0 and takes the rejection branch.
                        int res = jsonObject.optInt("state", 0);
                        if (res == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // optString returns text even when the key is absent or holds JSON
                            // null, which is why the check below looks for both an empty string
                            // and the literal text null.
                            String msg = data.optString("identity_tip");
                            // A blank tip is reported through onFailure carrying that same text.
                            // For example, identity_tip "" gives onFailure(""), while "Please
                            // verify" gives onSuccess with that message.
                            if (msg == null || msg.toLowerCase().equals("null") || msg.equals("") || msg.length() <= 0) {
                                unionCallBack.onFailure(msg);
                            } else {
                                RealNameBean realNameBean = new RealNameBean();
                                realNameBean.setMsg(msg);
                                // optBoolean defaults to false, so a missing show_cancel means the
                                // prompt cannot be dismissed.
                                realNameBean.setCanCancel(data.optBoolean("show_cancel"));
                                unionCallBack.onSuccess(realNameBean);
                            }
                        } else {
                            // With the empty default, a reply with neither a usable state nor msg
                            // ends in onFailure(""), not in the parse-error text.
                            String msg = jsonObject.optString("msg", "");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (Exception e) {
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

    /**
     * 实名认证绑定
     */
    public void identityBind(final Map<String, Object> params, String uid, final UnionCallBack unionCallBack) {
        // Posts identity details for the uid in the path. Success carries null; rejection forwards
        // the server's msg.
        HttpUtil.getInstance().post(String.format("https://api.union-sdk.example/userapi/user/%s?_action=identity_bind", uid), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int res = jsonObject.getInt("state");
                        if (res == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = jsonObject.getString("msg");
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

    /**
     * The legacy verify-code request.
     */
    public void requestSMSCode(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Requests a code from the unscoped endpoint. Success carries null because only the state
        // is checked.
        HttpUtil.getInstance().post("https://api.union-sdk.example/userapi/verifycode", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int res = jsonObject.getInt("state");
                        if (res == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = jsonObject.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    LogUtil.d("server response message : " + response.message());
                    // This non-200 text differs slightly from the server-error text used by most
                    // other methods, so callers comparing messages must allow for both.
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /****
     * 升级版的获取短信验证码
     * @param scene 参数为get的参数
     * @param params 参数为post的参数
     * @param unionCallBack 回调
     */
    public void requestSMSCode(String scene, Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Chosen over the two-argument overload whenever a scene string is passed first. The scene
        // is inserted into the query with %s and no encoding in this code, while params are sent
        // in the post body.
        HttpUtil.getInstance().post(String.format("https://api.union-sdk.example/userapi/v2/verifycode?_scene=%s", scene), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int res = jsonObject.getInt("state");
                        if (res == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = jsonObject.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    LogUtil.d("server response message : " + response.message());
                    // The same alternate server-error text as the older requestSMSCode overload.
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /**
     * Takes no callback, so the result never reaches the caller. Both the failure and the reply
     * are only written to the log.
     */
    public void checkSMSCode(final Map<String, Object> params) {
        HttpUtil.getInstance().post("https://api.union-sdk.example/userapi/?", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are logged and otherwise ignored.
                LogUtil.w(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response line is logged before the body below.
                LogUtil.d("response = " + response.toString());
                // Reading the text also closes the body, which frees the connection.
                LogUtil.d("response body = " + response.body().string());
            }
        });
    }

    /**
     * 重置游戏密码
     */
    public void resetPassword(final Map<String, Object> params, String uid, final UnionCallBack unionCallBack) {
        // Posts the new password data for the uid in the path. Success carries null; rejection
        // forwards the server's msg.
        HttpUtil.getInstance().post(String.format("https://api.union-sdk.example/userapi/user/%s?_action=reset_password", uid), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int res = jsonObject.getInt("state");
                        if (res == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            String msg = jsonObject.getString("msg");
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

    /**
     * 忘记密码
     */
    public void forgetPassword(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Posts to the forgot_password action and treats the reply exactly like register: null on
        // success, the server's msg on rejection.
        HttpUtil.getInstance().post("https://api.union-sdk.example/userapi/users?_action=forgot_password", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int res = jsonObject.getInt("state");
                        if (res == 1) {
                            unionCallBack.onSuccess(null);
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

    public void findPassword(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Identical handling to forgetPassword; only the action in the URL differs, which decides
        // what the server does with the posted map.
        HttpUtil.getInstance().post("https://api.union-sdk.example/userapi/users?_action=find_password", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int res = jsonObject.getInt("state");
                        if (res == 1) {
                            unionCallBack.onSuccess(null);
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

    /**
     * The uid comes first here, unlike the other uid-taking methods, which place it after the map.
     * It is placed in the path of the v2 user endpoint.
     */
    public void getUserCenterInfo(String uid, final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Logs the uid through JLog before the request is sent.
        JLog.d("uid", uid);
        HttpUtil.getInstance().post(String.format("https://api.union-sdk.example/userapi/v2/user/%s", uid), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int res = jsonObject.getInt("state");
                        if (res == 1) {
                            // The raw data object is handed over without mapping, so the caller
                            // must read its fields itself. A missing data key throws and yields
                            // the parse-error text.
                            unionCallBack.onSuccess(jsonObject.getJSONObject("data"));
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
