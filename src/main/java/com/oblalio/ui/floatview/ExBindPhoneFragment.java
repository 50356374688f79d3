/*
 * Lets a signed-in user move their account to a new phone number. Tapping the code button captures
 * the typed number, locks the button behind a 60-second resend countdown and asks the account
 * manager for an SMS code. Tapping submit checks that number and the typed code. It then sends
 * them, with the old number and unbind code passed in through setDisBindCode, to the account
 * manager. The countdown, the captured number and the code-requested flag are shared by the two
 * button paths, so the code request must come before submission.
 */
package com.oblalio.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.ui.base.BaseFragment;

public class ExBindPhoneFragment extends BaseFragment {

    /**
     * Set in onAttach, so it is ready before onCreateView inflates the layout; the network
     * callbacks below also cast it to Activity.
     */
    protected Context mContext;
    private View view;
    private Button btn_code;
    private EditText etx_phone_number, etx_code;

    private Button zw_bind_btn_submit;

    private AccountManager mAccountManager;
    /**
     * Becomes true only after a number passes validation in requestVerifyCode, and nothing here
     * resets it. Submission is refused while it is false.
     */
    private boolean isVerifyCodeBtnClick = false;
    /**
     * Captured from the field only when the code button is tapped, so submission sends the number
     * that received the code even if the field is edited afterwards.
     */
    private String phone;

    /**
     * Both stay empty unless setDisBindCode runs before submitting. They are passed unchanged to
     * exBindTel together with the new number.
     */
    private String oldPhone = "";
    private String disBindCode = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(UIManager.getLayout(mContext, "zw_fragment_exbind_phone"), container, false);
        return view;
    }

    @Override
    protected void initView() {

        // Reads from the layout inflated in onCreateView, so this must run after it.
        btn_code = view.findViewById(UIManager.getID(mContext, "zw_float_btn_account_bind_phone_get_code"));

        zw_bind_btn_submit = view.findViewById(UIManager.getID(mContext, "zw_bind_btn_submit"));

        etx_phone_number = view.findViewById(UIManager.getID(mContext, "zw_float_btn_account_bind_phone_number"));
        etx_code = view.findViewById(UIManager.getID(mContext, "zw_float_btn_account_bind_phone_code"));

        etx_phone_number.setFocusable(true);
        etx_phone_number.setFocusableInTouchMode(true);
        etx_phone_number.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so the focused number field can be typed into straight away.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        initData();
    }

    @Override
    protected void initVariable() {

    }

    private void initData() {
        mAccountManager = new AccountManager();

    }

    @Override
    protected void initListener() {
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = etx_phone_number.getText().toString().trim();
                requestVerifyCode();
            }
        });
        zw_bind_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exBindTel();
            }
        });
    }


    // 倒计时
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds left; for example, 42,700 ms remaining displays
            // 42.
            btn_code.setText((millisUntilFinished / 1000) + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Re-enables the button that requestVerifyCode disabled, once the full minute has run
            // out.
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
     * 请求验证码
     */
    private void requestVerifyCode() {

        if (!UiUtil.validateTel(mContext, phone)) {
            return;
        }

        // The button is locked before the network call so repeated taps cannot start overlapping
        // requests while the countdown runs.
        btn_code.setClickable(false);
        // 开始倒计时
        countDownTimer.start();
        isVerifyCodeBtnClick = true;

        UserInfo userInfo = new UserInfo();
        userInfo.setTelNum(phone);
        userInfo.setToken(UserManager.getInstance().getUserInfo().getAccess_token());
        userInfo.setUnionEvent("phone_bind");
        mAccountManager.requestVerifyCodeDisBind(userInfo, new UnionCallBack() {
            @Override
            public void onSuccess(Object object) {

            }

            // A failed request stops the countdown at once so the user can retry. The reset is
            // posted to the UI thread because it changes views, and the callback's thread is not
            // assumed to be that thread.
            @Override
            public void onFailure(String msg) {
                //取消计时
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

    private void resetGetSMSCode() {
        countDownTimer.cancel();
        btn_code.setClickable(true);
        btn_code.setText("重新发送");
    }

    public void exBindTel() {

        String smsCode = etx_code.getText().toString();

        // This toast appears only when both the number and the code are blank. Any other gap is
        // left to the validators below.
        if ((phone == null || phone.isEmpty()) && smsCode.isEmpty()) {
            UiUtil.showShortToast(mContext, "请输入手机号～");
            return;
        }

        if (!isVerifyCodeBtnClick) {
            UiUtil.showShortToast(mContext, "请先获取验证码～");
            return;
        }

        if (!UiUtil.validateTel(mContext, phone)) {
            return;
        }

        if (!UiUtil.validateSmsCode(mContext, smsCode)) {
            return;
        }

        UserInfo userInfo = new UserInfo();
        userInfo.setTelNum(phone);
        userInfo.setVerifyCode(smsCode);
        userInfo.setToken(UserManager.getInstance().getUserInfo().getAccess_token());

        // The old number and unbind code travel alongside the new number, code and session token
        // in one request.
        mAccountManager.exBindTel(oldPhone, disBindCode, userInfo, new UnionCallBack() {
            @Override
            public void onSuccess(Object object) {
                // On success the screen shows a toast, closes the host activity and hands the new
                // number to AccountActivity.
                UiUtil.showShortToastOnUiThread(mContext, "换绑手机成功");
                ((Activity) mContext).finish();

                AccountActivity.setBindPhoneData(phone);

            }

            @Override
            public void onFailure(String msg) {
                UiUtil.showShortToastOnUiThread(mContext, msg);

            }
        });
    }

    public void setDisBindCode(String disBindCode, String oldPhone) {
        this.disBindCode = disBindCode;
        this.oldPhone = oldPhone;
    }

}
