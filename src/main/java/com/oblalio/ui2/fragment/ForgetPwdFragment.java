/*
 * Resets a forgotten password through the phone number. The user first requests a code, which
 * disables the send button and starts a 60-second countdown. They then submit the number, code and
 * new password to AccountManager.forgetPassword. On success the hosting activity closes and the
 * account-login screen opens in FragmentContainerActivity with the number filled in. The countdown
 * timer and isVerifyCodeBtnClick are shared by both paths, and initListener needs the buttons that
 * initVariable looks up.
 */
package com.oblalio.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode.FragmentType;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui3.activity.FragmentContainerActivity;

public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private Context mContext;
    private EditText accountEtx;
    private EditText passwordEtx;
    private Button sureBtn;
    private AccountManager mAccountManager;
    private EditText verifyCodeEtx;
    private Button getVerificationCodeBtn;
    /**
     * Set to true after the first request passes phone validation and never cleared, so later
     * submits pass this check even if that request failed.
     */
    private boolean isVerifyCodeBtnClick = false;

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
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_forget_pwd"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        // This phone-number field is used for the code request, the reset call and the account
        // handed to the login screen.
        accountEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_phone"));
        passwordEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_pwd"));
        sureBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_sure"));
        verifyCodeEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_verify_code"));
        getVerificationCodeBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_get_verify_code"));
        mAccountManager = new AccountManager();
    }

    @Override
    protected void initListener() {
        sureBtn.setOnClickListener(this);
        getVerificationCodeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == sureBtn.getId()) {
            forgetPwd();
        } else if (id == getVerificationCodeBtn.getId()) {
            requestVerifyCode();
        }
    }

    private void requestVerifyCode() {
        String phoneNum = accountEtx.getText().toString();
        if (!ValidatorUtil.validatePhoneNum(phoneNum)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
            return;
        }
        // Disabling the button and starting the countdown before the call blocks repeat requests
        // for 60 seconds.
        getVerificationCodeBtn.setClickable(false);
        countDownTimer.start();
        isVerifyCodeBtnClick = true;
        UserInfo userInfo = new UserInfo();
        userInfo.setTelNum(phoneNum);
        // Tags the request with the "forgot_password" event; the phone-binding screen sends
        // "phone_bind" instead.
        userInfo.setUnionEvent("forgot_password");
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

    /**
     * With 1-second ticks the label shows whole seconds left, so 42 500 ms remaining reads 42.
     * onFinish re-enables the button.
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

    private void forgetPwd() {
        // Declared final so the success callback can pass it to the login screen.
        final String account = accountEtx.getText().toString();
        String password = passwordEtx.getText().toString();
        String verifyCode = verifyCodeEtx.getText().toString();
        // Checks run in this order: phone format, code requested, code not empty, then the
        // password rule. The first failure shows its toast and returns before the progress dialog
        // appears.
        if (!ValidatorUtil.validatePhoneNum(account)) {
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
        if (!ValidatorUtil.validatePassword(password)) {
            UiUtil.showShortToast(mContext, "密码不能少于6位哦～");
            return;
        }
        // Both callbacks below hide this dialog before showing their toast.
        UiUtil.showProgressDialog(mContext);
        UserInfo userInfo = new UserInfo();
        userInfo.setTelNum(account);
        userInfo.setNewPassword(password);
        userInfo.setVerifyCode(verifyCode);
        mAccountManager.forgetPassword(userInfo, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                UiUtil.hideProgressDialog(mContext);
                UiUtil.showShortToastOnUiThread(mContext, "修改成功,请重新登录");
                ((Activity) mContext).finish();
                Intent intent = new Intent(mContext, FragmentContainerActivity.class);
                intent.putExtra("FragmentType", FragmentType.FRAGMENT_RES2_ACCOUNT_LOGIN);
                intent.putExtra("account", account);
                startActivity(intent);
            }

            @Override
            public void onFailure(String errMsg) {
                UiUtil.hideProgressDialog(mContext);
                UiUtil.showShortToastOnUiThread(mContext, errMsg);
            }
        });
    }
}
