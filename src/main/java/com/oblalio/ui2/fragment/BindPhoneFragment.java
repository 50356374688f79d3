/*
 * Lets a user attach a phone number to their account in two steps. First they request a code,
 * which disables the send button and starts a 60-second countdown; then they submit the number and
 * code to AccountManager.bindTel. initVariable reads the token and user id from the hosting
 * activity's intent extras. initListener wires both buttons and the reminder checkbox, so it needs
 * the fields that initVariable fills. The countdown timer and isVerifyCodeBtnClick are shared by
 * the request and bind paths.
 */
package com.oblalio.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;
import com.oblalio.ui.base.BaseFragment;

public class BindPhoneFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View view;
    private Context mContext;
    private EditText phoneEtx;
    private Button bindPhoneBtn;
    private Button getVerificationCodeBtn;
    private EditText verifyCodeEtx;
    private AccountManager mAccountManager;
    /**
     * Turns true once requestVerifyCode passes phone validation and is never set back to false,
     * even when that request fails.
     */
    private boolean isVerifyCodeBtnClick = false;
    private String accessToken;
    private String uid;
    private CheckBox mChkNextRemind;

    @Override
    protected void initView() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_bind_phone"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        phoneEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_phone"));
        verifyCodeEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_verify_code"));
        bindPhoneBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_bind_phone"));
        getVerificationCodeBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_get_verify_code"));
        mChkNextRemind = (CheckBox) view.findViewById(UIManager.getID(mContext, "zw_res2_chk_next_remind"));
        mAccountManager = new AccountManager();
        // Either extra may be null if the launching intent lacks it; both values are copied into
        // the UserInfo sent by bindTel.
        accessToken = getActivity().getIntent().getStringExtra("access_token");
        uid = getActivity().getIntent().getStringExtra("user_id");
    }

    @Override
    protected void initListener() {
        bindPhoneBtn.setOnClickListener(this);
        getVerificationCodeBtn.setOnClickListener(this);
        mChkNextRemind.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saves the checkbox state to preferences on every toggle, so it persists without pressing
        // bind.
        PreferenceUtil.putBoolean(mContext, "is_remind_bind_phone", isChecked);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Compares against each button's own getId(), which works with IDs resolved by name at
        // runtime through UIManager.
        if (id == bindPhoneBtn.getId()) {
            bindPhone();
        } else if (id == getVerificationCodeBtn.getId()) {
            requestVerifyCode();
        }
    }

    private void bindPhone() {
        String phoneNum = phoneEtx.getText().toString();
        String verifyCode = verifyCodeEtx.getText().toString();
        // Checks stop at the first failure with one toast, in this order: empty number, invalid
        // number, no code requested yet, empty code.
        if (phoneNum.isEmpty()) {
            UiUtil.showShortToast(mContext, "请输入手机号～");
            return;
        }
        if (!ValidatorUtil.validatePhoneNum(phoneNum)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
            return;
        }
        if (!isVerifyCodeBtnClick) {
            UiUtil.showShortToast(mContext, "请先获取验证码～");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            UiUtil.showShortToast(mContext, "请输入验证码～");
            return;
        }
        UserInfo userInfo = new UserInfo();
        // The account value is whatever UserDao.findPassword returns for "cur".
        userInfo.setUserAccount(UserDao.getInstance(mContext).findPassword("cur"));
        userInfo.setTelNum(phoneNum);
        userInfo.setVerifyCode(verifyCode);
        userInfo.setToken(accessToken);
        userInfo.setUid(uid);
        mAccountManager.bindTel(userInfo, new UnionCallBack() {

            @Override
            public void onSuccess(Object obj) {
                // The callback may arrive off the UI thread, so the toast goes through the
                // UI-thread helper. Closing the activity ends the bind flow, unless the user has
                // already left it.
                UiUtil.showShortToastOnUiThread(mContext, "绑定手机号码成功");
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                UiUtil.showShortToastOnUiThread(mContext, errorMsg);
            }
        });
    }

    /**
     * Counts down 60 seconds in 1-second ticks. onTick shows whole seconds by integer division, so
     * 59 800 ms left shows 59. onFinish makes the button clickable again, undoing the disable in
     * requestVerifyCode.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getVerificationCodeBtn.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            getVerificationCodeBtn.setClickable(true);
            getVerificationCodeBtn.setText("重新发送");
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

    private void requestVerifyCode() {
        String phoneNum = phoneEtx.getText().toString();
        // An empty number gets no separate toast here and is left to validatePhoneNum.
        if (!ValidatorUtil.validatePhoneNum(phoneNum)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
            return;
        }
        // Disabling the button and starting the countdown before the network call blocks repeat
        // requests for 60 seconds.
        getVerificationCodeBtn.setClickable(false);
        countDownTimer.start();
        isVerifyCodeBtnClick = true;
        UserInfo userInfo = new UserInfo();
        userInfo.setTelNum(phoneNum);
        userInfo.setUnionEvent("phone_bind");
        mAccountManager.requestVerifyCode(userInfo, new UnionCallBack() {

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(String errMsg) {
                UiUtil.showShortToastOnUiThread(mContext, errMsg);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDownTimer.cancel();
                        getVerificationCodeBtn.setClickable(true);
                        getVerificationCodeBtn.setText("重新发送");
                    }
                });
            }
        });
    }
}
