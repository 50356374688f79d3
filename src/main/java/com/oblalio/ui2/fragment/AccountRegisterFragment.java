/*
 * Registration form. Once the agreement box is checked and the input passes validation, it
 * registers through AccountManager and then logs in with the same credentials. The login result
 * goes to UnionSDK.sLoginInnerCallback. On success the host activity is given RESULT_OK and
 * finished; on failure the form stays open. Tapping the protocol text opens the agreement screen
 * in a container.
 */
package com.oblalio.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.ui.base.BaseFragment;

public class AccountRegisterFragment extends BaseFragment implements View.OnClickListener {

    private Context mContext;
    private View view;

    private EditText accountEtx;
    private EditText passwordEtx;
    private CheckBox agreementChk;
    private TextView agreementTv;
    private Button registerBtn;
    private AccountManager mAccountManager;
    /**
     * Login callback shared by the register flow. On success it notifies the SDK-wide callback
     * first, then closes the host.
     */
    private UnionCallBack<LoginResponse> loginResponseUnionCallBack = new UnionCallBack<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse loginResponse) {
            UnionSDK.sLoginInnerCallback.onSuccess(loginResponse);

            // getActivity returns null once the fragment is detached, and this callback can arrive
            // late; there is then no screen left to close.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // runOnUiThread moves setResult and finish onto the main thread, whatever thread
            // delivers the callback.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Tells whoever started the host for a result that login succeeded.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();

                }
            });

        }

        @Override
        public void onFailure(String errorMsg) {
            // Failure only forwards the message; the activity stays open.
            UnionSDK.sLoginInnerCallback.onFailure(errorMsg);
        }
    };

    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_account_register"), container, false);
        return view;
    }

    protected void initView() {

    }

    protected void initVariable() {
        accountEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_account"));
        passwordEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_pwd"));
        agreementChk = (CheckBox) view.findViewById(UIManager.getID(mContext, "zw_res2_chk_agreement"));
        agreementTv = (TextView) view.findViewById(UIManager.getID(mContext, "zw_res2_tv_protocol"));
        registerBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_reg"));
        mAccountManager = new AccountManager();
    }

    protected void initListener() {
        registerBtn.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId = v.getId();
        if (viewId == registerBtn.getId()) {
            register();
        } else if (viewId == agreementTv.getId()) {
            InvokeUi.invokeFragmentCommonContainer(mContext, FragmentType.FRAGMENT_RES2_PROTOCOL);
        }
    }

    /**
     * 注册
     */
    private void register() {
        // The agreement box is checked before any input is read. If it is unchecked, the only
        // effect is a reminder toast.
        if (agreementChk.isChecked()) {
            String account = accountEtx.getText().toString();
            final String password = passwordEtx.getText().toString();
            // The same validateInput check as the login screen. Rejected input stops here, before
            // the progress dialog appears.
            if (UiUtil.validateInput(getActivity(), account, password)) {
                final UserInfo userInfo = new UserInfo();
                userInfo.setUserAccount(account);
                userInfo.setPassword(password);

                // Shown before the request and hidden in both register callbacks.
                UiUtil.showProgressDialog(getActivity());
                mAccountManager.register(userInfo, new UnionCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        //注册成功
                        UiUtil.hideProgressDialog(mContext);
                        //设置注册成功
                        JrttUtil.setRegister(mContext);
                        // Login reuses the same UserInfo, so the account and password just
                        // registered are sent again. The result goes to
                        // loginResponseUnionCallBack.
                        mAccountManager.login(mContext, userInfo, LoginType.UNION, loginResponseUnionCallBack);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        LogUtil.v("注册失败", errorMsg);
                        UiUtil.hideProgressDialog(mContext);
                        // The error is shown as a toast and the form stays for another try.
                        UiUtil.showShortToastOnUiThread(mContext, errorMsg);
                    }
                });

            }
        } else {
            UiUtil.showShortToast(mContext, "必须同意用户协议哦～");
        }
    }

}
