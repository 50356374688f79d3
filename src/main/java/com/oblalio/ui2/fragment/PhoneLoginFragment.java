/*
 * Runs a login screen where the user signs in with a phone number and a one-time code sent by text
 * message. initVariable must run after onCreateView and before initListener, because it finds the
 * child views in the inflated layout and initListener wires those views to onClick. Tapping the
 * code button goes through requestVerifyCode, which sets isVerifyCodeBtnClick and starts the
 * shared 60-second countdown. The login button goes through login, which checks that flag and the
 * entered fields before calling AccountManager. The login result is passed on to the callback
 * taken from the hosting FragmentContainerActivity.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.invoke.InvokeUi;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode.FragmentType;
import com.oblalio.core.common.constants.UnionCode.LoginType;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui3.activity.FragmentContainerActivity;

public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Set in onAttach and used for resource lookups and toasts; requestVerifyCode also casts it to
     * Activity, so the host context must be an Activity.
     */
    private Context mContext;
    private View view;
    private EditText accountEtx;
    private EditText verifyCodeEtx;
    private Button loginBtn;
    private LinearLayout llForgetPassword;
    private LinearLayout llPhoneRegister;
    private Button getVerificationCodeBtn;
    /**
     * Becomes true once a code request passes phone validation, and stays true for the rest of
     * this fragment's life; login refuses to proceed while it is false.
     */
    private boolean isVerifyCodeBtnClick = false;
    private ImageView ivService;
    private TextView serviceTv;
    /**
     * Holds the phone text last read by login or passed to setAccount.
     */
    private String account;
    private AccountManager mAccountManager;

    /**
     * Supplied by the host activity; every login success or failure from login is passed on to it
     * unchanged.
     */
    private UnionCallBack<LoginResponse> mUnionCallBack;

    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by resource name at runtime, and the root is kept so that
        // initVariable can find the child views in it.
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_phone_login"), container, false);
        return view;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initVariable() {
        accountEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_phone"));
        verifyCodeEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_verify_code"));
        loginBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_login"));
        llForgetPassword = (LinearLayout) view.findViewById(UIManager.getID(mContext, "zw_res2_ll_forget_pwd"));
        llPhoneRegister = (LinearLayout) view.findViewById(UIManager.getID(mContext, "zw_res2_ll_phone_register"));
        getVerificationCodeBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_get_verify_code"));
        ivService = (ImageView) view.findViewById(UIManager.getID(mContext, "zw_res2_iv_service"));
        serviceTv = (TextView) view.findViewById(UIManager.getID(mContext, "zw_res2_tv_service"));
        mAccountManager = new AccountManager();
        // The host must be a FragmentContainerActivity, or this cast throws ClassCastException.
        mUnionCallBack = ((FragmentContainerActivity) getActivity()).getUnionCallBack();
    }

    @Override
    protected void initListener() {
        loginBtn.setOnClickListener(this);
        llForgetPassword.setOnClickListener(this);
        llPhoneRegister.setOnClickListener(this);
        getVerificationCodeBtn.setOnClickListener(this);
        ivService.setOnClickListener(this);
        serviceTv.setOnClickListener(this);
    }

    public void onClick(View v) {
        super.onClick(v);
        // The clicked view's id is compared with each field in turn; the icon and the text label
        // both open the feedback screen.
        if (v.getId() == loginBtn.getId()) {
            login();
        } else if (v.getId() == llForgetPassword.getId()) {
            InvokeUi.invokeFragmentCommonContainer(getActivity(), FragmentType.FRAGMENT_RES2_FORGET_PWD);
        } else if (v.getId() == llPhoneRegister.getId()) {
            InvokeUi.invokeFragmentCommonContainer(getActivity(), FragmentType.FRAGMENT_RES2_PHONE_REGISTER, FragmentType.FRAGMENT_RES2_PHONE_REGISTER);
        } else if (v.getId() == getVerificationCodeBtn.getId()) {
            requestVerifyCode();
        } else if (v.getId() == ivService.getId()) {
            InvokeUi.invokeFragmentCommonContainer(getActivity(), FragmentType.FRAGMENT_RES2_FEEDBACK);
        } else if (v.getId() == serviceTv.getId()) {
            InvokeUi.invokeFragmentCommonContainer(getActivity(), FragmentType.FRAGMENT_RES2_FEEDBACK);
        }
    }

    /**
     * Integer division truncates the seconds, so 59,400 ms left shows 59. After 60 s, onFinish
     * makes the button tappable again.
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
        // An invalid number returns here, before the button is disabled or the countdown starts.
        if (!ValidatorUtil.validatePhoneNum(phone)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
            return;
        }
        // The button is disabled before the countdown starts, so repeated taps cannot send a
        // second request while the countdown runs.
        getVerificationCodeBtn.setClickable(false);
        countDownTimer.start();

        // The flag is set before the server answers, so a request that later fails still lets
        // login pass its "get a code first" check.
        isVerifyCodeBtnClick = true;
        mAccountManager.requestVerifyCode(phone, "user_login", new UnionCallBack() {
            @Override
            public void onFailure(String s) {
                // View changes are posted with runOnUiThread because Android views may only be
                // changed on the main thread.
                UiUtil.showShortToastOnUiThread(mContext, s);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling first stops onTick from overwriting the resend label that is
                        // set next.
                        countDownTimer.cancel();
                        getVerificationCodeBtn.setClickable(true);
                        getVerificationCodeBtn.setText("重新发送");
                    }
                });
            }

            // On success the countdown keeps running, and only onFinish makes the button tappable
            // again.
            public void onSuccess(Object o) {
            }
        });
    }

    private void login() {
        account = accountEtx.getText().toString();
        String verifyCode = verifyCodeEtx.getText().toString();
        // The checks run in order (phone format, code requested, code entered), and the first one
        // that fails shows its toast and stops the login.
        if (!ValidatorUtil.validatePhoneNum(account)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
            return;
        } else if (!isVerifyCodeBtnClick) {
            UiUtil.showShortToast(mContext, "请先获取验证码～");
            return;
        } else if (TextUtils.isEmpty(verifyCode)) {
            UiUtil.showShortToast(mContext, "请输入验证码～");
            return;
        }

        // Only the phone number and the code are sent; no password is set for this login.
        UserInfo userInfo = new UserInfo();
        userInfo.setTelNum(account);
        userInfo.setVerifyCode(verifyCode);

        UiUtil.showProgressDialog(getActivity());
        // LoginType.UNION is passed to AccountManager.login unchanged; PhoneRegisterFragment passes
        // the same value after registering.
        mAccountManager.login(getActivity(), userInfo, LoginType.UNION, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                mUnionCallBack.onSuccess(loginResponse);
            }

            @Override
            public void onFailure(String s) {
                mUnionCallBack.onFailure(s);
            }
        });
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * If the views are not bound yet, only the field is stored and the text box is left unchanged;
     * once they are bound, account must be non-null, because its length places the cursor at the
     * end of the text.
     */
    public void setAccount(String account) {
        this.account = account;
        if (null != accountEtx) {
            accountEtx.setText(account);
            accountEtx.setSelection(account.length());
        }
    }
}
