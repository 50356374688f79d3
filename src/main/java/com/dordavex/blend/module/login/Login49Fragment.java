/*
 * The page reads the account and password the user typed and, if both are non-blank, hands them to
 * the presenter with the hosting intent's LoginInfo. On a successful log-on it saves the record,
 * dispatches event 49001 and closes the activity. On failure it toasts the reason.
 */
package com.dordavex.blend.module.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dordavex.blend.api.bean.AccountBindResult;
import com.dordavex.blend.api.bean.LoginResult;
import com.dordavex.blend.api.net.response.ApiResponse;
import com.dordavex.blend.common.LoginInfo;
import com.dordavex.blend.event.EventDispatcher;
import com.dordavex.blend.module.BaseFragment;
import com.dordavex.blend.module.login.contract.LoginPresenter;
import com.dordavex.blend.module.login.contract.LoginView;
import com.dordavex.blend.module.login.presenter.LoginPresenterImpl;
import com.dordavex.blend.user.UserManager2;
import com.dordavex.blend.utils.IntentUtils;
import com.dordavex.blend.utils.ResourceHelper;

/**
 * 49账号登录: logs on with a typed account and password.
 */
public class Login49Fragment extends BaseFragment implements LoginView, View.OnClickListener {
    private LoginPresenter presenter;
    private EditText accountInput;
    private EditText passwordInput;

    /**
     * Creating the presenter here is what fills the presenter field, because LoginPresenterImpl's
     * constructor calls setPresenter back.
     */
    public Login49Fragment() {
        new LoginPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceHelper.getResId(getActivity(), "sjfrg_login_49", "layout"), container, false);
        accountInput = (EditText) view.findViewById(ResourceHelper.getId(getActivity(), "sj49_account"));
        passwordInput = (EditText) view.findViewById(ResourceHelper.getId(getActivity(), "sj49_password"));
        view.findViewById(ResourceHelper.getId(getActivity(), "sj49_login")).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // No request goes out unless both fields are non-blank by IntentUtils.isBlank.
        if (IntentUtils.isBlank(accountInput.getText().toString()) || IntentUtils.isBlank(passwordInput.getText().toString())) {
            showToast("请输入账号和密码");
            return;
        }
        // The page expects to be hosted by an intent carrying sj_login_info, since the presenter
        // reads the app id from it.
        LoginInfo info = getActivity().getIntent().getParcelableExtra("sj_login_info");
        presenter.login(getActivity(), info, accountInput.getText().toString(), passwordInput.getText().toString());
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoginSuccess(ApiResponse<LoginResult> resp) {
        // only a login without an account makes one; this page always sends an account
    }

    @Override
    public void onLoginFailed(int errorCode) {
        showToast("登录失败：" + errorCode);
    }

    @Override
    public void onLoginFailed(String msg) {
        showToast("登录失败：" + msg);
    }

    @Override
    public void onBindSuccess(ApiResponse<AccountBindResult> response) {
        // Saves what the fields hold when the answer arrives, together with the user id the server
        // returned. Listeners then get the whole response before the activity finishes.
        UserManager2.getInstance().saveRecord(accountInput.getText().toString(), passwordInput.getText().toString(), response.getData().getUserId());
        EventDispatcher.getInstance().dispatch(49001, response);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Moves the presenter to a new session, so an answer still in flight is dropped instead of
        // reaching this destroyed page.
        presenter.release();
    }
}
