/*
 * Resets a forgotten password through phone verification. If a number arrives as the "phone"
 * intent extra, the field shows a masked copy and is locked, and the raw extra is used for every
 * request; otherwise the typed number is used. The code button validates the number, starts a
 * 60-second resend countdown and requests a forgot-password SMS code. Submitting validates the
 * number, code and new password and sends them. On success it saves the new password locally and
 * closes the screen.
 */
package com.oblalio.ui.floatview;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;
import com.oblalio.ui.base.BaseActivity;

public class FindPwdActivity extends BaseActivity {

    protected Context mContext;
    private Button btn_code;
    private EditText etx_phone_number, zw_find_et_new_pwd, etx_code;
    private Button zw_find_btn_submit;

    private AccountManager mAccountManager;
    private boolean isVerifyCodeBtnClick = false;

    private ImageView btn_back;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which initView calls, because the platform rejects
        // window feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        initVariable();
        initListener();
    }


    @Override
    protected void initView() {

        setContentView(UIManager.getLayout(this, "zw_activity_find_pwd"));
        // Assigned here rather than in a lifecycle callback, so everything below in initView and
        // the listeners can use it.
        mContext = this;
        btn_code = findViewById(UIManager.getID(mContext, "zw_find_et_get_code"));

        etx_phone_number = findViewById(UIManager.getID(mContext, "zw_find_et_tel_number"));

        zw_find_et_new_pwd = findViewById(UIManager.getID(mContext, "zw_find_et_new_pwd"));

        etx_code = findViewById(UIManager.getID(mContext, "zw_find_et_tel_code"));

        zw_find_btn_submit = findViewById(UIManager.getID(mContext, "zw_find_btn_submit"));

        btn_back = findViewById(UIManager.getID(this, "zw_float_btn_account_back"));

        initData();
    }

    @Override
    protected void initVariable() {

    }

    private void initData() {
        mAccountManager = new AccountManager();
        phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            // The field holds only a masked form that cannot be sent, so requestVerifyCode and
            // findPwd use the stored extra whenever it is non-empty.
            etx_phone_number.setText(ValidatorUtil.ellipsesTel(phone));
            etx_phone_number.setFocusable(false);
        }

    }

    @Override
    protected void initListener() {
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });

        zw_find_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPwd();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 倒计时
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds; for example, 42,700 ms left displays 42.
            btn_code.setText((millisUntilFinished / 1000) + "秒后重发");
        }

        @Override
        public void onFinish() {
            btn_code.setClickable(true);
            btn_code.setText("重新发送");
        }
    };

    /**
     * The countdown ends with the screen it updates.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // This local variable shadows the field: typed text is the fallback, replaced by the
        // intent's number when one was given.
        String phone = etx_phone_number.getText().toString();
        if (!TextUtils.isEmpty(this.phone)) {
            phone = this.phone;
        }

        if (!UiUtil.validateTel(mContext, phone)) {
            return;
        }

        // Locked before the request so extra taps cannot send more codes during the countdown.
        btn_code.setClickable(false);
        // 开始倒计时
        countDownTimer.start();
        // Set as soon as the request is sent, before the server answers, and never cleared. A
        // failed request therefore still lets submission pass this check.
        isVerifyCodeBtnClick = true;

        UserInfo userInfo = new UserInfo();
        userInfo.setTelNum(phone);
        userInfo.setUnionEvent("forgot_password");
        mAccountManager.requestVerifyCode(userInfo, new UnionCallBack() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFailure(String msg) {
                //取消计时
                FindPwdActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resetGetSMSCode();
                    }
                });
                UiUtil.showShortToastOnUiThread(mContext, msg);

            }
        });
    }

    private void resetGetSMSCode() {
        countDownTimer.cancel();
        btn_code.setClickable(true);
        btn_code.setText("重新发送");
    }

    public void findPwd() {

        String phone = "";
        if (!TextUtils.isEmpty(this.phone)) {
            phone = this.phone;
        } else {
            phone = etx_phone_number.getText().toString();
        }

        String smsCode = etx_code.getText().toString();
        final String newPwd = zw_find_et_new_pwd.getText().toString();

        // This toast appears only when both number and code are blank; any other gap is left to
        // the validators below.
        if (phone.isEmpty() && smsCode.isEmpty()) {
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
        // Checks run in a fixed order (request made, number, code, new password), and the first
        // failure stops submission.
        if (!UiUtil.validatePassword(this, newPwd)) {
            return;
        }


        UserInfo userInfo = new UserInfo();
        userInfo.setTelNum(phone);
        userInfo.setVerifyCode(smsCode);
        userInfo.setNewPassword(newPwd);
        userInfo.setToken(UserManager.getInstance().getUserInfo().getAccess_token());

        mAccountManager.findPassword(userInfo, new UnionCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The new password goes to dao.update, keyed by whatever dao.findPassword("cur")
                // returns, before the toast and the closing of the screen.
                UserDao dao = UserDao.getInstance(mContext);
                dao.update(dao.findPassword("cur"), newPwd);
                UiUtil.showShortToastOnUiThread(FindPwdActivity.this, "新密码设置成功");
                finish();
            }

            @Override
            public void onFailure(String msg) {
                UiUtil.showShortToastOnUiThread(FindPwdActivity.this, msg);
            }
        });
    }
}
