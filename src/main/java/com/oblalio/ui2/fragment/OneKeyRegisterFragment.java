/*
 * Drives one-tap registration. On open it asks AccountManager for register info and fills the
 * account and password fields. The register button sends them to AccountManager.register only once
 * the agreement box is checked and the input passes UiUtil.validateInput. A successful
 * registration asks the host to save the account to the album, calls JrttUtil.setRegister and logs
 * in at once, with the result going straight to the host's UnionCallBack. Server callbacks post
 * their widget work through runOnUiThread, and the host must be a FragmentContainerActivity
 * because initVariable and saveAccountToCamera cast to it.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.invoke.InvokeUi;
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
import com.oblalio.ui3.activity.FragmentContainerActivity;

public class OneKeyRegisterFragment extends BaseFragment implements View.OnClickListener, CompoundButton
        .OnCheckedChangeListener {

    private EditText accountEtx;
    private EditText passwordEtx;
    private CheckBox agreementChk;
    private TextView agreementTv;
    private Button registerBtn;
    private CheckBox passwordChk;
    private View view;
    private Context mContext;
    private AccountManager mAccountManager;
    private ImageView ivService;
    /**
     * Host-owned callback taken in initVariable; the post-registration login reports to it
     * directly, so this fragment never handles the login result itself.
     */
    private UnionCallBack<LoginResponse> mUnionCallBack;

    public OneKeyRegisterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private TextView serviceTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_one_key_register"),
                container, false);
        return view;
    }

    /**
     * Needs view from onCreateView and mContext from onAttach; casting getActivity() to
     * FragmentContainerActivity throws ClassCastException under any other host.
     */
    @Override
    protected void initVariable() {
        accountEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_tx_one_key_register_account"));
        passwordEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_one_key_register_pwd"));
        agreementChk = (CheckBox) view.findViewById(UIManager.getID(mContext, "zw_res2_chk_agreement"));
        agreementTv = (TextView) view.findViewById(UIManager.getID(mContext, "zw_res2_tv_protocol"));
        registerBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_at_once_register"));
        passwordChk = (CheckBox) view.findViewById(UIManager.getID(mContext, "zw_res2_chk_password"));
        ivService = (ImageView) view.findViewById(UIManager.getID(mContext, "zw_res2_iv_service"));
        serviceTv = (TextView) view.findViewById(UIManager.getID(mContext, "zw_res2_tv_service"));
        mAccountManager = new AccountManager();
        mUnionCallBack = ((FragmentContainerActivity) getActivity()).getUnionCallBack();
    }

    /**
     * Starts the register-info request as soon as the view is set up, with a progress dialog shown
     * until either callback hides it.
     */
    @Override
    protected void initView() {
        getRegisterInfo();
    }

    @Override
    protected void initListener() {
        registerBtn.setOnClickListener(this);
        passwordChk.setOnCheckedChangeListener(this);
        agreementTv.setOnClickListener(this);
        ivService.setOnClickListener(this);
    }

    /**
     * Dispatches on view ids; passwordChk is handled by onCheckedChanged, not here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == registerBtn.getId()) {
            register();
        } else if (v.getId() == agreementTv.getId()) {
            // Both branches open a common container page by FragmentType id. The first passes
            // mContext, the second passes getActivity().
            InvokeUi.invokeFragmentCommonContainer(mContext, FragmentType.FRAGMENT_RES2_PROTOCOL);
        } else if (v.getId() == ivService.getId()) {
            InvokeUi.invokeFragmentCommonContainer(getActivity(), FragmentType.FRAGMENT_RES2_FEEDBACK);
        }
    }

    /**
     * The dialog is hidden directly in each callback, while field updates and the toast are posted
     * with runOnUiThread so they work whichever thread AccountManager calls back on. On success
     * the cursor is moved to the end of the filled password.
     */
    private void getRegisterInfo() {
        UiUtil.showProgressDialog(mContext);
        mAccountManager.getRegisterInfo(new UnionCallBack<UserInfo>() {
            @Override
            public void onSuccess(final UserInfo userInfo) {
                UiUtil.hideProgressDialog(mContext);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        accountEtx.setText(userInfo.getUserAccount());
                        passwordEtx.setText(userInfo.getPassword());
                        passwordEtx.setSelection(userInfo.getPassword().length());
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                UiUtil.hideProgressDialog(mContext);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.showShortToast(mContext, msg);
                    }
                });
            }
        });

    }
    /**
     * The agreement check comes first, so validateInput runs only when the box is checked. account
     * and password are final copies taken before the async call, so later edits to the fields do
     * not change what is registered or logged in with.
     */
    private void register() {
        if (agreementChk.isChecked()) {
           final String account = accountEtx.getText().toString();
            final String password = passwordEtx.getText().toString();
            if (UiUtil.validateInput(getActivity(), account, password)) {
                final UserInfo userInfo = new UserInfo();
                userInfo.setUserAccount(account);
                userInfo.setPassword(password);
                UiUtil.showProgressDialog(mContext);
                mAccountManager.register(userInfo, new UnionCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        UiUtil.hideProgressDialog(mContext);
                        //注册成功保存账号到相册
                        saveAccountToCamera(account);
                        JrttUtil.setRegister(mContext);
                        // Logs in with the same UserInfo just registered, passing mUnionCallBack
                        // so the host receives success or failure.
                        mAccountManager.login(mContext, userInfo, LoginType.UNION,mUnionCallBack);
                    }

                    @Override
                    public void onFailure(String errorInfo) {
                        UiUtil.hideProgressDialog(mContext);
                        // Uses the on-UI-thread toast helper because this callback may arrive on
                        // another thread.
                        UiUtil.showShortToastOnUiThread(mContext,errorInfo);
                    }
                });
            }
        } else {
            UiUtil.showShortToast(mContext, "必须同意用户协议哦～");
        }
    }

    /**
     * The background thread does no work of its own; it posts straight back to the UI thread,
     * where the host's saveAccountToCamera runs, and the toast follows only when that returns
     * true.
     */
    private void saveAccountToCamera(final String account){
        new Thread(new Runnable() {
            @Override
            public void run() {
                //涉及ui操作的代码块
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        if(((FragmentContainerActivity)mContext).saveAccountToCamera(account)){
                            UiUtil.showShortToast(mContext, "账号密码已截图保存至相册");
                        };
                    }
                });
            }
        }).start();
    }

    /**
     * Logs every change, but acts only for passwordChk, passing its checked state to
     * UiUtil.setPasswordVisibility for passwordEtx.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtil.d("buttonView.getId() = " + buttonView.getId() + isChecked);

        if (buttonView.getId() == passwordChk.getId()) {
            UiUtil.setPasswordVisibility(isChecked, passwordEtx);
        }
    }
}
