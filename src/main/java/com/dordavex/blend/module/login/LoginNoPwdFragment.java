/*
 * Runs the password-free login screen: the username field is filled from the most recent saved
 * account, and tapping login sends that record's stored account and password. onClick routes taps
 * by comparing the view id with ids looked up by resource name. QQ and WeChat start a
 * ThirdLoginHelper login, and the 49 button swaps in Login49Fragment. Login requests go to the
 * presenter, which answers through the LoginView callbacks: success stores the user and token and
 * logs in again with the returned credentials, and bind success saves the record, dispatches event
 * 49001 and finishes the activity. The handler carries delayed messages 102 and VERSION_MESSAGE,
 * which clicks and onPause cancel.
 */
package com.dordavex.blend.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dordavex.blend.api.bean.AccountBindResult;
import com.dordavex.blend.api.bean.LoginResult;
import com.dordavex.blend.api.net.response.ApiResponse;
import com.dordavex.blend.common.LoginInfo;
import com.dordavex.blend.config.AppConfig;
import com.dordavex.blend.event.EventDispatcher;
import com.dordavex.blend.module.BaseFragment;
import com.dordavex.blend.module.login.adapter.AccountListAdapter;
import com.dordavex.blend.module.login.contract.LoginPresenter;
import com.dordavex.blend.module.login.contract.LoginView;
import com.dordavex.blend.module.login.presenter.LoginPresenterImpl;
import com.dordavex.blend.user.SessionStore;
import com.dordavex.blend.user.UserManager2;
import com.dordavex.blend.user.UserRecord;
import com.dordavex.blend.utils.ResourceHelper;
import com.dordavex.blend.utils.RHUtils;
import com.dordavex.blend.utils.ThirdLoginHelper;
import com.dordavex.blend.wight.LoadingDialog;
import com.dordavex.blend.wight.LoadingDialogBuilder;

import java.util.List;

/**
 * 无密码登录
 */
public class LoginNoPwdFragment extends BaseFragment implements View.OnClickListener, LoginView {

    /**
     * Message id queued on handler 1000 ms after each tap on the version area. Any pending copy is
     * removed first, so only the latest tap's message stays queued.
     */
    static final int VERSION_MESSAGE = 8741;

    LoginInfo loginInfo;
    EditText usernameInput;
    private Handler handler = new LoginHandler(this);
    private String lastLoginType;
    /**
     * lastClickTime and clickCount track rapid taps for onVersionTapped; a lastClickTime of 0
     * means no tap yet.
     */
    long lastClickTime;
    int clickCount;
    private FrameLayout versionContainer;

    private ImageView pullDownButton;
    private RelativeLayout popContainer;
    private RelativeLayout qqContainer;
    private RelativeLayout wechatContainer;
    private Button loginButton;
    private ImageView qqButton;
    private ImageView wechatButton;
    private ImageView login49Button;
    private Login49Fragment login49Fragment;

    private ThirdLoginHelper helper;
    /**
     * Saved account records read in loadAccounts; index 0 fills the username field, and the whole
     * list backs the popup.
     */
    public List<UserRecord> accountList;
    ListPopupWindow accountPopup;
    private LoadingDialog loadingDialog;

    /**
     * Assigned only in setPresenter; the constructor hands this fragment to a new
     * LoginPresenterImpl and keeps no reference to it.
     */
    LoginPresenter presenter;
    /**
     * Credentials the login button sends. They start empty, so with no saved record the first
     * login goes out with empty strings.
     */
    String loginAccount = "";
    String loginPassword = "";

    public LoginNoPwdFragment() {
        new LoginPresenterImpl(this);
    }

    /**
     * Replaces any popup already showing with a fresh one built from the current accountList, so
     * the list shown matches the latest records.
     */
    private void showAccountPopup(View anchor) {
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
            accountPopup = null;
        }

        accountPopup = new ListPopupWindow(getActivity());
        accountPopup.setAdapter(new AccountListAdapter(getActivity(), accountList, new AccountSelectListener(this)));
        accountPopup.setAnchorView(anchor);
        accountPopup.setModal(true);
        accountPopup.setOnItemClickListener(new AccountItemClickListener(this));
        accountPopup.show();
    }

    /**
     * Clears AppConfig.isFirst so a later loadAccounts does not queue message 102 again. loginInfo
     * is set in onActivityCreated, so before that callback it is null here.
     */
    void doLogin(String account, String password) {
        showLoadingDialog(true);
        AppConfig.isFirst = false;
        presenter.login(getActivity(), loginInfo, account, password);
    }

    /**
     * Builds the dialog once and reuses it. The builder's cancelable value is overridden by
     * setCancelable(false) right after, and each show applies the caller's flag through
     * updateCancelable. A dialog already showing is left alone, so repeated taps do not stack
     * dialogs.
     */
    private void showLoadingDialog(boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogBuilder(getActivity())
                    .setProgressMode(true)
                    .setMessage("登录中...")
                    .setCancelable(cancelable)
                    .setStyle(ResourceHelper.getResId(getActivity(), "Sj_MyDialog", "style"))
                    .setCancelListener(new LoadingCancelListener(this))
                    .build();
            loadingDialog.setCancelable(false);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.updateCancelable(cancelable);
            loadingDialog.show();
        }
    }

    /**
     * Needs usernameInput already bound. It also creates the ThirdLoginHelper, so the QQ, WeChat
     * and onResume paths depend on this having run. Only the first record is used; a null or empty
     * list leaves the field and the stored credentials untouched.
     */
    private void loadAccounts() {
        //读取历史账号
        accountList = UserManager2.getInstance().getRecords();
        helper = new ThirdLoginHelper(getActivity());
        if (accountList != null && accountList.size() > 0) {
            usernameInput.setText("" + accountList.get(0).account);
            loginAccount = accountList.get(0).account;
            loginPassword = accountList.get(0).password;
        }

        // On the first show, message 102 is queued 100 ms later; a click or onPause before then
        // removes it.
        if (AppConfig.isFirst) {
            handler.sendEmptyMessageDelayed(102, 100);
            AppConfig.isFirst = false;
        }
    }

    final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A tap within 800 ms of lastClickTime adds one to the count, and a slower tap restarts the
     * count at 1. The second tap does not refresh lastClickTime, but later ones do. Example: taps
     * at 0, 300, 600, 900 and 1200 ms move the count 0, 1, 2, 3, 4, and the fifth tap shows the
     * toast and resets it to 0.
     */
    private void onVersionTapped() {
        if (lastClickTime == 0) {
            lastClickTime = System.currentTimeMillis();
            clickCount = 0;
        } else {
            if (System.currentTimeMillis() - lastClickTime < 800) {
                clickCount += 1;
                if (clickCount >= 2 && clickCount < 4) {
                    lastClickTime = System.currentTimeMillis();
                } else if (clickCount == 4) {
                    Toast.makeText(getActivity(), "外部版本号是：8.0.1", Toast.LENGTH_SHORT).show();
                    lastClickTime = System.currentTimeMillis();
                    clickCount = 0;
                }
            } else {
                lastClickTime = System.currentTimeMillis();
                clickCount = 1;
            }
        }

        handler.removeMessages(VERSION_MESSAGE);
        handler.sendEmptyMessageDelayed(VERSION_MESSAGE, 1000);
    }

    @Override
    public void onLoginFailed(int errorCode) {
        dismissLoadingDialog();
        showToast("登录失败：" + errorCode);
    }

    @Override
    public void onLoginSuccess(ApiResponse<LoginResult> resp) {
        // Persists the returned account, user id and password, and stores the token, before the
        // session store is saved. The store is keyed by appid, an underscore and the rhappid
        // meta-data lookup.
        UserManager2.getInstance().saveLogin(resp.getData().account, resp.getData().userId, resp.getData().password);
        AppConfig.EncryptToken = resp.getData().token;

        SessionStore store = new SessionStore(loginInfo.getAppid() + "_"
                + RHUtils.getMetaData(getActivity(), "rhappid", 0));
        store.save();

        // Replaces the pending credentials with the returned ones and sends a second login through
        // doLogin, which shows the loading dialog again.
        loginAccount = resp.getData().account;
        loginPassword = resp.getData().password;
        doLogin(loginAccount, loginPassword);
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Message variant of the failure callback; both variants hide the dialog and toast the reason.
     */
    @Override
    public void onLoginFailed(String msg) {
        dismissLoadingDialog();
        showToast("登录失败：" + msg);
    }

    @Override
    public void onBindSuccess(ApiResponse<AccountBindResult> response) {
        dismissLoadingDialog();
        // Saves the credentials last sent, loginAccount and loginPassword, together with the user
        // id from the response. It then broadcasts event 49001 with the whole response before
        // closing the host activity, which must still be attached.
        UserManager2.getInstance().saveRecord(loginAccount, loginPassword, response.getData().getUserId());
        EventDispatcher.getInstance().dispatch(49001, response);
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView runs before onActivityCreated, so loginInfo is still null while the view is
        // built; only doLogin reads it later.
        loginInfo = getActivity().getIntent().getParcelableExtra("sj_login_info");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Any click cancels a pending message 102.
        handler.removeMessages(102);
        int id = v.getId();
        // Ids are resolved by resource name on every click, because the layout itself is looked up
        // by name.
        if (id == ResourceHelper.getResId(getActivity(), "fl_tosatver", "id")) {
            onVersionTapped();
            return;
        }

        if (id == ResourceHelper.getResId(getActivity(), "sjpulldown", "id")) {
            showAccountPopup(popContainer);
            return;
        }

        if (id == ResourceHelper.getResId(getActivity(), "useelogin", "id")) {
            doLogin(loginAccount, loginPassword);
            return;
        }

        if (id == ResourceHelper.getResId(getActivity(), "imgBtn_QQ", "id")) {
            // AppConfig.lockClick allows one QQ or WeChat launch until onResume sets it back to
            // true. lastLoginType is kept for the repeat in onResume.
            if(AppConfig.lockClick) {
                helper.login("qq", AppConfig.appId, AppConfig.ver_id);
                lastLoginType = "qq";
                AppConfig.lockClick = false;
            }
            return;
        }

        if (id == ResourceHelper.getResId(getActivity(), "imgBtn_49", "id")) {
            // Created once and reused on later clicks.
            if (login49Fragment == null) {
                login49Fragment = new Login49Fragment();
            }
            showFragment(login49Fragment, true);
            return;
        }

        if (id == ResourceHelper.getResId(getActivity(), "imgBtn_wechat", "id")) {
            if(AppConfig.lockClick) {
                helper.login("wx", AppConfig.appId, AppConfig.ver_id);
                lastLoginType = "wx";
                AppConfig.lockClick = false;
            }
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceHelper.getResId(getActivity(), "sjfrg_login_no_pwd", "layout"), container, false);
        versionContainer = (FrameLayout) view.findViewById(ResourceHelper.getResId(getActivity(), "fl_tosatver", "id"));
        versionContainer.setOnClickListener(this);
        pullDownButton = (ImageView) view.findViewById(ResourceHelper.getResId(getActivity(), "sjpulldown", "id"));
        pullDownButton.setOnClickListener(this);
        // These three containers are found with ResourceHelper.getId rather than getResId.
        // popContainer anchors the account popup, and applyThirdPartyVisibility may hide the other
        // two.
        popContainer = (RelativeLayout) view.findViewById(ResourceHelper.getId(getActivity(), "pop"));
        qqContainer = (RelativeLayout) view.findViewById(ResourceHelper.getId(getActivity(), "rl_container_qq"));
        wechatContainer = (RelativeLayout) view.findViewById(ResourceHelper.getId(getActivity(), "rl_container_wechat"));
        usernameInput = (EditText) view.findViewById(ResourceHelper.getResId(getActivity(), "usernamedt", "id"));
        loginButton = (Button) view.findViewById(ResourceHelper.getResId(getActivity(), "useelogin", "id"));
        loginButton.setOnClickListener(this);
        qqButton = (ImageView) view.findViewById(ResourceHelper.getResId(getActivity(), "imgBtn_QQ", "id"));
        qqButton.setOnClickListener(this);
        login49Button  = (ImageView) view.findViewById(ResourceHelper.getResId(getActivity(), "imgBtn_49", "id"));
        login49Button.setOnClickListener(this);
        wechatButton = (ImageView) view.findViewById(ResourceHelper.getResId(getActivity(), "imgBtn_wechat", "id"));
        wechatButton.setOnClickListener(this);
        // Both calls use views bound above, so they must stay after the findViewById calls.
        loadAccounts();
        applyThirdPartyVisibility();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter must already have been set through setPresenter.
        presenter.release();
    }

    @Override
    public void onPause() {
        // Drops the pending 102 message and hides the loading dialog, so neither outlives the
        // visible screen.
        handler.removeMessages(102);
        super.onPause();
        dismissLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-enables one third-party launch each time the screen comes back.
        AppConfig.lockClick = true;
        //添加合字登录，返回登录界面
        if (AppConfig.isHezi ) {
            // When AppConfig.isHezi is set, repeats the last third-party login with the stored
            // type, then clears the flag so it runs only once. lastLoginType is null if this
            // instance never started a third-party login.
            helper.login(lastLoginType, AppConfig.appId,AppConfig.ver_id);
            AppConfig.isHezi = false;
        }
    }

    /**
     * Bit 0x1 of AppConfig.showThirdState keeps QQ and bit 0x2 keeps WeChat. State 1 hides WeChat
     * only, 2 hides QQ only, 3 shows both and 0 hides both. Containers are only hidden here, never
     * shown again.
     */
    void applyThirdPartyVisibility() {
        int state = AppConfig.showThirdState;

        if ((state & 0x2) != 0x2) {
            wechatContainer.setVisibility(View.GONE);
        }

        if ((state & 0x1) != 0x1) {
            qqContainer.setVisibility(View.GONE);
        }
    }

}
