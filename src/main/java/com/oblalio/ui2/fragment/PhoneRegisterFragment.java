/*
 * Runs a phone sign-up screen: the user gets a text-message code, enters a password, accepts the
 * user agreement and registers. The code button and countdown behave as on the login screen,
 * except that the code is requested for registration. register checks the agreement box first,
 * then the fields, and calls AccountManager.registerByPhone. When that succeeds, the same UserInfo
 * is used to log in right away, and loginResponseUnionCallBack passes the result to
 * UnionSDK.sLoginInnerCallback. After a successful login it closes the host activity with
 * RESULT_OK.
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
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.invoke.InvokeUi;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode.FragmentType;
import com.oblalio.core.common.constants.UnionCode.LoginType;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.utils.JrttUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;
import com.oblalio.ui.base.BaseFragment;

public class PhoneRegisterFragment extends BaseFragment implements View.OnClickListener {

    private Context mContext;
    private View view;
    private EditText accountEtx;
    private EditText passwordEtx;
    private CheckBox agreementChk;
    private TextView agreementTv;
    private Button registerBtn;
    private EditText verifyCodeEtx;
    private Button getVerificationCodeBtn;
    private AccountManager mAccountManager;
    /**
     * Set once a code request passes phone validation; register will not submit until it is true.
     */
    private boolean isVerifyCodeBtnClick = false;

    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept so that initVariable can find the form fields; onAttach must
        // already have set mContext.
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_phone_register"), container, false);
        return view;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initVariable() {
        // All lookups search the view from onCreateView, so this method has to run after that view
        // exists.
        accountEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_phone"));
        passwordEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_pwd"));
        agreementChk = (CheckBox) view.findViewById(UIManager.getID(mContext, "zw_res2_chk_agreement"));
        agreementTv = (TextView) view.findViewById(UIManager.getID(mContext, "zw_res2_tv_protocol"));
        registerBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_reg"));
        verifyCodeEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_verify_code"));
        getVerificationCodeBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_get_verify_code"));
        mAccountManager = new AccountManager();
    }

    @Override
    protected void initListener() {
        registerBtn.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
        getVerificationCodeBtn.setOnClickListener(this);
    }

    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == registerBtn.getId()) {
            register();
        } else if (v.getId() == agreementTv.getId()) {
            // The agreement text opens the protocol screen, which is started from the stored
            // context.
            InvokeUi.invokeFragmentCommonContainer(mContext, FragmentType.FRAGMENT_RES2_PROTOCOL);
        } else if (v.getId() == getVerificationCodeBtn.getId()) {
            requestVerifyCode();
        }
    }

    /**
     * Shows the whole seconds left once per second (for example, 45,800 ms shows 45), then makes
     * the button tappable again after 60 s.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            getVerificationCodeBtn.setText(millisUntilFinished / 1000 + "秒后重发");
        }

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
        String phone = accountEtx.getText().toString();
        if (!ValidatorUtil.validatePhoneNum(phone)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
            return;
        }
        // The button is disabled before the countdown starts, so no second request can be sent
        // during the 60 s.
        getVerificationCodeBtn.setClickable(false);
        countDownTimer.start();

        // The flag is set before the server answers, so a failed request still counts as "code
        // requested" for register.
        isVerifyCodeBtnClick = true;
        // The purpose string differs from the one used on the login screen, so the code is
        // requested for sign-up.
        mAccountManager.requestVerifyCode(phone, "user_register", new UnionCallBack() {
            @Override
            public void onFailure(String s) {
                UiUtil.showShortToastOnUiThread(mContext, s);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The countdown is cancelled before the label is reset, so a pending tick
                        // cannot overwrite the resend text.
                        countDownTimer.cancel();
                        getVerificationCodeBtn.setClickable(true);
                        getVerificationCodeBtn.setText("重新发送");
                    }
                });
            }

            public void onSuccess(Object o) {
            }
        });
    }

    private void register() {
        // The agreement box is checked before anything else, so when it is unchecked none of the
        // field checks run.
        if (agreementChk.isChecked()) {
            String phone = accountEtx.getText().toString();
            String password = passwordEtx.getText().toString();
            String verifyCode = verifyCodeEtx.getText().toString();
            // The checks run in order (phone, code requested, code entered, password), and only
            // the first one that fails is reported.
            if (!ValidatorUtil.validatePhoneNum(phone)) {
                UiUtil.showShortToast(mContext, "手机号码不正确～");
                return;
            } else if (!isVerifyCodeBtnClick) {
                UiUtil.showShortToast(mContext, "请先获取验证码～");
                return;
            } else if (TextUtils.isEmpty(verifyCode)) {
                UiUtil.showShortToast(mContext, "请输入验证码～");
                return;
            } else if (!ValidatorUtil.validatePassword(password)) {
                UiUtil.showShortToast(mContext, "密码不能少于6位哦～");
                return;
            }

            // Declared final so the registration callback can reuse it for the login that follows;
            // the phone number serves as both the phone and the account name.
            final UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(phone);
            userInfo.setUserAccount(phone);
            userInfo.setPassword(password);
            userInfo.setVerifyCode(verifyCode);

            UiUtil.showProgressDialog(getActivity());
            mAccountManager.registerByPhone(userInfo, new UnionCallBack() {
                public void onSuccess(Object o) {
                    // The registration dialog is hidden before the login starts.
                    UiUtil.hideProgressDialog(mContext);
                    JrttUtil.setRegister(mContext);
                    // The login reuses the phone, password and code just registered, and its
                    // result goes to loginResponseUnionCallBack.
                    mAccountManager.login(mContext, userInfo, LoginType.UNION, loginResponseUnionCallBack);
                }

                public void onFailure(String errorMsg) {
                    UiUtil.hideProgressDialog(mContext);
                    // A failed registration only shows the message; the form stays filled in so
                    // the user can retry.
                    UiUtil.showShortToastOnUiThread(mContext, errorMsg);
                }
            });

        } else {
            UiUtil.showShortToast(mContext, "必须同意用户协议哦～");
        }
    }

    /**
     * Created with the fragment and used only for the login that follows a successful
     * registration.
     */
    private UnionCallBack<LoginResponse> loginResponseUnionCallBack = new UnionCallBack<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse loginResponse) {
            // The SDK-wide callback is told first, so it hears about the login even when no
            // activity is left to close.
            UnionSDK.sLoginInnerCallback.onSuccess(loginResponse);
            // getActivity() is null if the fragment was detached while the request ran; there is
            // then no screen left to close.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The host activity gets RESULT_OK before it finishes, so whoever started it
                    // can see that sign-up and login succeeded.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            });
        }

        @Override
        public void onFailure(String s) {
            // On failure the result is only passed on, and this screen stays open.
            UnionSDK.sLoginInnerCallback.onFailure(s);
        }
    };

}
