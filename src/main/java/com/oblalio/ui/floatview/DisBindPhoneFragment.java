/*
 * Releases the signed-in user's current phone number. The number comes from the host activity's
 * "tel" intent extra and is shown through ValidatorUtil.ellipsesTel in a field the user cannot
 * focus; the requests use it unchanged. Requesting a code disables the code button under a
 * 60-second countdown and sets a flag that submit requires, and a failed request cancels the
 * countdown early. When the server accepts the number and code, the string it returns is passed
 * with the phone to CommonFragmentContainerActivity.setExBindPhoneFragment, which replaces this
 * fragment with the screen for entering the new number.
 */
package com.oblalio.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;
import com.oblalio.ui.base.BaseFragment;

public class DisBindPhoneFragment extends BaseFragment {
    protected Context mContext;
    private EditText etx_phone_number, etx_code;
    private Button btn_code, zw_bind_btn_submit;
    private boolean isVerifyCodeBtnClick = false;
    private View view;
    private AccountManager mAccountManager;
    /**
     * Holds the number exactly as the intent gave it. The text field only shows what ellipsesTel
     * returns, so the requests read this field rather than the EditText.
     */
    private String phone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_fragment_disbind_phone"), container, false);
        return view;
    }

    @Override
    protected void initView() {
        btn_code = (Button) view.findViewById(UIManager.getID(mContext, "zw_float_btn_account_bind_phone_get_code"));
        zw_bind_btn_submit = (Button) view.findViewById(UIManager.getID(mContext, "zw_bind_btn_submit"));
        etx_phone_number = (EditText) view.findViewById(UIManager.getID(mContext, "zw_float_btn_account_bind_phone_number"));
        etx_code = (EditText) view.findViewById(UIManager.getID(mContext, "zw_float_btn_account_bind_phone_code"));
        initData();
    }

    private void initData() {
        mAccountManager = new AccountManager();
        // Read during initView, so the host's intent must already carry "tel" when the view is
        // built.
        phone = ((Activity) mContext).getIntent().getStringExtra("tel");
        etx_phone_number.setText(ValidatorUtil.ellipsesTel(phone));
        // Made non-focusable so the shown number cannot be edited, leaving the code field as the
        // only input.
        etx_phone_number.setFocusable(false);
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
                disBindTel();
            }
        });
    }

    /**
     * The same 60 s countdown as binding, showing whole seconds left by integer division; 59,900
     * ms shows "59秒后重发". The button becomes clickable again in onFinish.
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

        // There is no empty check here because the user does not type the number;
        // UiUtil.validateTel alone gates the request.
        if (UiUtil.validateTel(mContext, phone)) {
            btn_code.setClickable(false);
            countDownTimer.start();
            isVerifyCodeBtnClick = true;

            UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(phone);
            // Unlike the bind request, this one carries the access token and is tagged
            // "phone_disbind".
            userInfo.setToken(UserManager.getInstance().getUserInfo().getAccess_token());
            userInfo.setUnionEvent("phone_disbind");
            mAccountManager.requestVerifyCodeDisBind(userInfo, new UnionCallBack() {
                @Override
                public void onSuccess(Object obj) {

                }

                // The toast is shown first, then the button and timer reset is posted to the UI
                // thread.
                @Override
                public void onFailure(String msg) {
                    UiUtil.showShortToastOnUiThread(mContext, msg);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resetGetSMSCode();
                        }
                    });
                }
            });
        }
    }

    private void resetGetSMSCode() {
        countDownTimer.cancel();
        btn_code.setClickable(true);
        btn_code.setText("重新发送");
    }

    /**
     * 解绑手机号
     */
    public void disBindTel() {
        String code = etx_code.getText().toString();

        if (phone.isEmpty() && code.isEmpty()) {
            UiUtil.showShortToast(mContext, "请输入手机号～");
            return;
        }

        // The flag is set only after a code request has been sent and is never cleared, so one
        // earlier request satisfies this check.
        if (!isVerifyCodeBtnClick) {
            UiUtil.showShortToast(mContext, "请先获取验证码～");
            return;
        }

        if (UiUtil.validateTel(mContext, phone) && UiUtil.validateSmsCode(mContext, code)) {
            UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(phone);
            userInfo.setVerifyCode(code);
            userInfo.setToken(UserManager.getInstance().getUserInfo().getAccess_token());

            // Typed as UnionCallBack<String>, so onSuccess receives the string the manager
            // produces on success.
            mAccountManager.disBindTel(userInfo, new UnionCallBack<String>() {
                @Override
                public void onSuccess(final String disBindCode) {
                    // The cast requires this fragment to be hosted by
                    // CommonFragmentContainerActivity. The fragment swap is posted to the UI
                    // thread because it changes the view hierarchy.
                    final CommonFragmentContainerActivity activity = (CommonFragmentContainerActivity) mContext;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.setExBindPhoneFragment(disBindCode, phone);
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    UiUtil.showShortToastOnUiThread(mContext, msg);
                }
            });
        }
    }
}
