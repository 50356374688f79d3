/*
 * Account-and-password login screen hosted by FragmentContainerActivity. onCreateView inflates
 * view; initVariable binds widgets from it and takes the host's callback, and initListener wires
 * them up. The login button first checks a fixed credential pair, which opens a debug info dialog
 * instead of logging in. Otherwise login validates the input and forwards AccountManager's result
 * unchanged to the host's callback. The other controls open container screens for forgotten
 * password, registration and feedback. setAccount lets the host prefill the account and move focus
 * to the password.
 */
package com.oblalio.ui2.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.invoke.InvokeUi;
import com.oblalio.core.common.bean.DeviceInfo;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode.FragmentType;
import com.oblalio.core.common.constants.UnionCode.LoginType;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui3.activity.FragmentContainerActivity;

/**
 * Description:账号登录
 */
public class AccountLoginFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Set in onAttach and used for every resource lookup, so onCreateView and initVariable must
     * run after attach.
     */
    private Context mContext;
    private View view;

    private EditText accountEtx;
    private EditText passwordEtx;
    private Button loginBtn;
    private LinearLayout llForgetPassword;
    private LinearLayout llAccountRegister;
    private CheckBox passwordChk;
    private ImageView ivService;
    private TextView serviceTv;

    private AccountManager mAccountManager;
    /**
     * Taken from the host in initVariable. The cast requires the fragment to live in
     * FragmentContainerActivity; any other host throws ClassCastException.
     */
    private UnionCallBack<LoginResponse> mUnionCallBack;

    /**
     * Hold the values last read from the fields; showApkInfo, login and setAccount all overwrite
     * them.
     */
    private String account;
    private String password;

    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_account_login"), container, false);
        return view;
    }

    protected void initView() {

    }

    protected void initVariable() {
        accountEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_account"));
        passwordEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_pwd"));
        loginBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_login"));
        passwordChk = (CheckBox) view.findViewById(UIManager.getID(mContext, "zw_res2_chk_password"));
        llForgetPassword = (LinearLayout) view.findViewById(UIManager.getID(mContext, "zw_res2_ll_forget_pwd"));
        llAccountRegister = (LinearLayout) view.findViewById(UIManager.getID(mContext, "zw_res2_ll_account_register"));
        ivService = (ImageView) view.findViewById(UIManager.getID(mContext, "zw_res2_iv_service"));
        serviceTv = (TextView) view.findViewById(UIManager.getID(mContext, "zw_res2_tv_service"));

        mAccountManager = new AccountManager();
        mUnionCallBack = ((FragmentContainerActivity) getActivity()).getUnionCallBack();
    }

    protected void initListener() {
        loginBtn.setOnClickListener(this);
        llForgetPassword.setOnClickListener(this);
        llAccountRegister.setOnClickListener(this);
        passwordChk.setOnCheckedChangeListener(this);
        ivService.setOnClickListener(this);
        serviceTv.setOnClickListener(this);
        // Touching the account field restores the touch focusability that setAccount turns off.
        // Returning false lets the EditText still handle the touch normally.
        accountEtx.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                accountEtx.setFocusableInTouchMode(true);
                return false;
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // passwordChk is the only view with this listener, so the id check is just a guard.
        if (buttonView.getId() == passwordChk.getId()) {
            UiUtil.setPasswordVisibility(isChecked, passwordEtx);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Views are matched by integer id here, not by tag as in the activities.
        int viewId = v.getId();
        if (viewId == loginBtn.getId()) {
            // showApkInfo returns true when it has handled the click, so the debug credentials
            // never reach the login request.
            if (!showApkInfo()) {
                login();
            }
        } else if (viewId == llForgetPassword.getId()) {
            // The FragmentType ids select which container screen to open; the service icon and its label
            // open the same one.
            InvokeUi.invokeFragmentCommonContainer(getActivity(), FragmentType.FRAGMENT_RES2_FORGET_PWD);
        } else if (viewId == llAccountRegister.getId()) {
            InvokeUi.invokeFragmentCommonContainer(getActivity(), FragmentType.FRAGMENT_RES2_ACCOUNT_REGISTER, FragmentType.FRAGMENT_RES2_ACCOUNT_REGISTER);
        } else if (viewId == ivService.getId()) {
            InvokeUi.invokeFragmentCommonContainer(getActivity(), FragmentType.FRAGMENT_RES2_FEEDBACK);
        } else if (viewId == serviceTv.getId()) {
            InvokeUi.invokeFragmentCommonContainer(getActivity(), FragmentType.FRAGMENT_RES2_FEEDBACK);
        }
    }

    /**
     * 查看apk包信息
     */
    private boolean showApkInfo(){
        account = accountEtx.getText().toString();
        password = passwordEtx.getText().toString();
        // Both fields must equal the fixed string exactly. Any other input returns false and the
        // normal login goes ahead.
        if (account.equals("######") && password.equals("######")){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The message lists app id, SDK version, app version code, system version and IMEI,
            // one per line.
            builder.setMessage("AppId = " + SdkInfo.getInstance().getAppId()
                    + "\nSdkVersion = " + SdkInfo.getInstance().getSdkVersion()
                    + "\napplication_version = " + DeviceInfo.getInstance().getVersionCode()
                    + "\nSystemVersion = " + DeviceInfo.getInstance().getSystemVersion()
                    + "\nIMEI = " + DeviceInfo.getInstance().getIMEI());
            builder.setTitle("Debug info");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return true;
        }
        return false;
    }

    /**
     * 登录
     */
    private void login() {
        account = accountEtx.getText().toString();
        password = passwordEtx.getText().toString();
        // When validateInput rejects the input, nothing else happens: no progress dialog is shown
        // and no request is sent.
        if (UiUtil.validateInput(getActivity(), account, password)) {
            final UserInfo userInfo = new UserInfo();
            userInfo.setUserAccount(account);
            userInfo.setPassword(password);
            UiUtil.showProgressDialog(getActivity());
            // Both callbacks forward the result or error unchanged to the host's callback, so this
            // screen does not react to the outcome itself.
            mAccountManager.login(getActivity(), userInfo, LoginType.UNION, new UnionCallBack<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse loginResponse) {
                    mUnionCallBack.onSuccess(loginResponse);
                }

                @Override
                public void onFailure(String errorMsg) {
                    mUnionCallBack.onFailure(errorMsg);
                }
            });
        }
    }

    /**
     * 设置账号
     */
    public void setAccount(String account) {
        this.account = account;
        // Before initVariable has run, accountEtx is null. In that case only the field is stored
        // and the text box is not filled.
        if (accountEtx != null) {
            accountEtx.setText(account);
            // Makes the account box non-focusable by touch until the onTouch listener turns it
            // back on, and moves focus to the password box.
            accountEtx.setFocusableInTouchMode(false);
            passwordEtx.setFocusable(true);
            passwordEtx.setFocusableInTouchMode(true);
            passwordEtx.requestFocus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request code, result code and intent; no result changes this screen.
        LogUtil.d(requestCode + "-----" + resultCode + "-----" + data);
    }
}
