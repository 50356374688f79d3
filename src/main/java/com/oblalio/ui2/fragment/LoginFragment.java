/*
 * Shows a login screen with one account field, a drop-down of stored accounts and a login button.
 * The account field is pre-filled from the local UserDao. Clicking the account row toggles a
 * PopupWindow whose ListView is fed by AccountAdapter from the userInfos list loaded when the
 * popup opens; picking a row copies that account into the field and closes the popup. Login sends
 * the typed account through AccountManager with LoginType.UNION and reports the outcome to
 * UnionSDK.sLoginInnerCallback, finishing the host Activity on success. isPopupWindowShow tracks
 * the popup across chooseAccount, onItemClick and onHiddenChanged.
 */
package com.oblalio.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sdk.invoke.InvokeUi;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode.LoginType;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.ui.base.BaseFragment;

import java.lang.reflect.Field;
import java.util.List;

public class LoginFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText accountEtx;
    private Button enterGameBtn;
    private View view;
    private UserDao userDao;
    private LinearLayout accountLlyt;
    private Context mContext;
    private List<UserInfo> userInfos;
    private PopupWindow popupWindow;
    private ListView accountLv;
    /**
     * Toggle flag read by chooseAccount. It is set true only after showAtLocation and cleared at
     * every dismiss call in this class, so a second click on the account row closes the popup
     * instead of opening another.
     */
    private Boolean isPopupWindowShow = false;
    private AccountManager mAccountManager;
    private TextView tvOtherLogin;

    public LoginFragment() {
        // Required empty public constructor
    }

    public static LoginFragment newInstance(boolean isFirst) {
        Bundle args = new Bundle();
        args.putBoolean("first", true);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // mContext is already set here because onAttach runs before onCreateView; the inflated
         // root is kept in view for the findViewById calls in initVariable.
         view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_login"), container, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Looks up widgets by resource name through UIManager and must run before initView and
     * initListener, which use these fields. It also writes is_remember_password as true every time
     * it runs.
     */
    @Override
    protected void initVariable() {
        accountEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_account"));
        enterGameBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_login"));
        tvOtherLogin = (TextView) view.findViewById(UIManager.getID(mContext, "zw_res2_other_login"));
        accountLlyt = (LinearLayout) view.findViewById(UIManager.getID(mContext, "zw_res2_llyt_login_account"));
        userDao = UserDao.getInstance(getActivity());
        mAccountManager=new AccountManager();
        PreferenceUtil.putBoolean(mContext,"is_remember_password",true);
    }

    @Override
    protected void initView() {
        // Fills the account field with whatever userDao.findPassword returns for the key "cur";
        // login later sends the text the field holds at click time.
        accountEtx.setText(userDao.findPassword("cur"));
    }

    @Override
    protected void initListener() {
        accountLlyt.setOnClickListener(this);
        enterGameBtn.setOnClickListener(this);
        tvOtherLogin.setOnClickListener(this);
    }

    /**
     * Dispatches by comparing view ids with the three widgets bound in initListener. The
     * other-login branch opens the main entry through InvokeUi and then finishes the host, which
     * requires mContext to be an Activity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == accountLlyt.getId()) {
            chooseAccount();
        } else if (v.getId() == enterGameBtn.getId()) {
            login();
        } else if (v.getId() == tvOtherLogin.getId()) {
            new InvokeUi().invokeMain(mContext, null);
            ((Activity) mContext).finish();
        }
    }

    /**
     * Builds a UserInfo from the field text with a fixed password string, shows a progress dialog
     * and calls AccountManager.login as LoginType.UNION. Both outcomes are passed to
     * UnionSDK.sLoginInnerCallback; only success also finishes the host Activity.
     */
    private void login() {
        final UserInfo userInfo = new UserInfo();
        userInfo.setUserAccount(accountEtx.getText().toString());
        userInfo.setPassword("★★★★★★");
        UiUtil.showProgressDialog(getActivity());
        mAccountManager.login(getActivity(), userInfo, LoginType.UNION, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse data) {
                UnionSDK.sLoginInnerCallback.onSuccess(data);
                ((Activity) mContext).finish();
            }

            @Override
            public void onFailure(String errorInfo) {
                UnionSDK.sLoginInnerCallback.onFailure(errorInfo);
            }
        });
    }

    /**
     * A click while the popup is open just dismisses it and returns. Otherwise the soft keyboard
     * is hidden, userInfos is reloaded from userDao.findAllByTimeOrder before the adapter is
     * attached, and a fresh PopupWindow is built on each open.
     */
    private void chooseAccount() {
        if (popupWindow != null && isPopupWindowShow) {
            isPopupWindowShow = false;
            popupWindow.dismiss();
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(accountLlyt.getWindowToken(), 0);

        userInfos = userDao.findAllByTimeOrder();
        View view = getActivity().getLayoutInflater().inflate(UIManager.getLayout(mContext, "zw_res2_lv_account"), null);
        accountLv = (ListView) view.findViewById(UIManager.getID(mContext, "zw_res2_lv_account"));
        accountLv.setVerticalScrollBarEnabled(false);
        accountLv.setAdapter(new AccountAdapter());
        accountLv.setOnItemClickListener(this);
        // Rows shown at once are capped at three. The height is row height times size plus two
        // pixels per row: with a 100 px account row and 2 stored accounts it is 100*2+2*2 = 204;
        // with 5 accounts size is 3, giving 306. With no accounts the height is 0.
        double size;
        if (userInfos.size() < 4) {
            size = userInfos.size();
        } else {
            size = 3;
        }

        popupWindow = new PopupWindow(view, accountLlyt.getWidth(), (int) (accountLlyt.getHeight()
                * size + size * 2));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Places the popup at the row's screen x, with its top one pixel above the row's bottom
        // edge, so it overlaps the row by one pixel.
        int[] location = new int[2];
        accountLlyt.getLocationOnScreen(location);
        popupWindow.showAtLocation(accountLlyt, Gravity.TOP | Gravity.LEFT, location[0], location[1]
                + accountLlyt.getHeight() - 1);
        isPopupWindowShow = true;
    }

    /**
     * Reads the outer userInfos list directly, so it reflects the list loaded by the latest
     * chooseAccount. getView inflates a new row on every call.
     */
    private class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return userInfos.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the account string, not the UserInfo object.
            return userInfos.get(position).getUserAccount();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getActivity().getLayoutInflater().inflate(UIManager.getLayout(mContext, "zw_res2_tv_lv_account_item"), null);
            TextView textView = (TextView) view.findViewById(UIManager.getID(mContext, "zw_res2_tv_item"));
            textView.setText(userInfos.get(position).getUserAccount());
            view.setBackgroundResource(UIManager.getDrawable(mContext, ("zw_selector_lv_item_account")));
            return view;
        }
    }

    /**
     * Copies the account from the clicked row's TextView rather than from userInfos, then closes
     * the popup and clears the flag so the next row click opens it again.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView textView = (TextView) view.findViewById(UIManager.getID(mContext, "zw_res2_tv_item"));
        accountEtx.setText(textView.getText());

        popupWindow.dismiss();
        isPopupWindowShow = false;
    }

    /**
     * A PopupWindow is its own window and stays up when the fragment is hidden, so a showing popup
     * is dismissed here and the flag reset.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden){
            if (popupWindow != null && popupWindow.isShowing()){
                popupWindow.dismiss();
                isPopupWindowShow = false;
            }
        }
    }

    /**
     * Before the base teardown, sets the private mChildFragmentManager field of the support
     * Fragment to null through reflection. If the field is absent or inaccessible, the checked
     * exception is rethrown as a RuntimeException, so view destruction fails instead of
     * continuing.
     */
    @Override
    public void onDestroyView() {
        LogUtil.d("onDestroyView" );
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        super.onDestroyView();
    }
}
