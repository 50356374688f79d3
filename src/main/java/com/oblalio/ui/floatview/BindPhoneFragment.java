/*
 * Lets the signed-in user bind a phone number in two steps: first request an SMS code for the
 * typed number, then submit the number and the code. The view is inflated in onCreateView and kept
 * in a field so that initView can look up its widgets, and initListener wires the two buttons.
 * Requesting a code disables the code button under a 60-second countdown and sets a flag that
 * submit requires, and a failed request cancels the countdown early. On a successful bind the host
 * activity is finished and the number is handed to AccountActivity.setBindPhoneData.
 */
package com.oblalio.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.ui.base.BaseFragment;

public class BindPhoneFragment extends BaseFragment {
    /**
     * Set in onAttach and used for resources, toasts and casts to Activity. Those casts assume the
     * fragment's host is an Activity.
     */
    protected Context mContext;
    private EditText etx_phone_number, etx_code;
    private Button btn_code, zw_bind_btn_submit;
    /**
     * Set once a code request has been sent and never cleared. Until then, bindTel refuses to
     * submit, so the user must have requested a code at least once in this fragment instance.
     */
    private boolean isVerifyCodeBtnClick = false;
    private View view;
    private AccountManager mAccountManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_fragment_bind_phone"), container, false);
        return view;
    }

    @Override
    protected void initView() {
        btn_code = (Button) view.findViewById(UIManager.getID(mContext, "zw_float_btn_account_bind_phone_get_code"));
        etx_phone_number = (EditText) view.findViewById(UIManager.getID(mContext, "zw_float_btn_account_bind_phone_number"));
        etx_code = (EditText) view.findViewById(UIManager.getID(mContext, "zw_float_btn_account_bind_phone_code"));
        zw_bind_btn_submit = (Button) view.findViewById(UIManager.getID(mContext, "zw_bind_btn_submit"));
        // Widgets are looked up here, before initListener runs, so they exist when the click
        // handlers are attached.
        initData();
    }

    private void initData() {
        mAccountManager = new AccountManager();
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initListener() {
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });

        zw_bind_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindTel();
            }
        });
    }

    /**
     * Counts 60 s in 1 s ticks. The label shows the whole seconds left by integer division, so
     * 42,300 ms left shows "42秒后重发". onFinish makes the button clickable again.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            btn_code.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            btn_code.setClickable(true);
            btn_code.setText("重新发送");
        }
    };

    /**
     * The countdown ends with the views it updates.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        countDownTimer.cancel();
    }

    /**
     * 获取短信验证码
     */
    private void requestVerifyCode() {

        String tel = etx_phone_number.getText().toString();

        // Checked before validateTel so that an empty field gets its own message.
        if (tel.isEmpty()) {
            UiUtil.showShortToast(mContext, "手机号不能为空");
            return;
        }

        if (UiUtil.validateTel(mContext, tel)) {
            // The button is disabled and the countdown started before the request goes out.
            // Repeated taps therefore cannot send a second request while one is pending or within
            // the 60 s.
            btn_code.setClickable(false);
            countDownTimer.start();
            isVerifyCodeBtnClick = true;

            UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(tel);
            // "phone_bind" tags the SMS request as part of phone binding.
            userInfo.setUnionEvent("phone_bind");

            mAccountManager.requestVerifyCode(userInfo, new UnionCallBack() {
                @Override
                public void onSuccess(Object obj) {

                }

                // The button and timer reset is posted with runOnUiThread, so it runs on the UI
                // thread whichever thread delivers the failure.
                @Override
                public void onFailure(String msg) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resetGetSMSCode();
                        }
                    });
                    UiUtil.showShortToastOnUiThread(mContext, msg);
                }
            });
        }
    }

    /**
     * Stops the countdown early and restores the button; used when a code request fails.
     */
    private void resetGetSMSCode() {
        countDownTimer.cancel();
        btn_code.setClickable(true);
        btn_code.setText("重新发送");
    }

    /**
     * 绑定手机号
     */
    public void bindTel() {

        final String tel = etx_phone_number.getText().toString();
        String code = etx_code.getText().toString();

        if (tel.isEmpty() && TextUtils.isEmpty(tel) && code.isEmpty()) {
            UiUtil.showShortToast(mContext, "请输入手机号～");
            return;
        }

        if (!isVerifyCodeBtnClick) {
            UiUtil.showShortToast(mContext, "请先获取验证码～");
            return;
        }

        // The request is sent only if both the number and the code pass UiUtil's checks; otherwise
        // nothing is sent.
        if (UiUtil.validateTel(mContext, tel) && UiUtil.validateSmsCode(mContext, code)) {
            UserInfo userInfo = new UserInfo();
            // The account is the value UserDao.findPassword returns for "cur". The token and user
            // id come from the UserManager's current user info.
            userInfo.setUserAccount(UserDao.getInstance(mContext).findPassword("cur"));
            userInfo.setTelNum(tel);
            userInfo.setVerifyCode(code);
            userInfo.setToken(UserManager.getInstance().getUserInfo().getAccess_token());
            userInfo.setUid(UserManager.getInstance().getUserInfo().getUnion_user_id());
            mAccountManager.bindTel(userInfo, new UnionCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    UiUtil.showShortToastOnUiThread(mContext, "绑定手机号码成功");
                    ((Activity) mContext).finish();
                    // Runs after finish() is called. finish only schedules the activity's end, so
                    // this line still executes and passes the bound number to the account screen's
                    // fragment.
                    AccountActivity.setBindPhoneData(tel);
                }

                @Override
                public void onFailure(String msg) {
                    UiUtil.showShortToastOnUiThread(mContext, msg);
                }
            });
        }
    }
}
