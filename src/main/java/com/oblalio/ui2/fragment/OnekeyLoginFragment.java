/*
 * Presents a quick-login screen: the account field is pre-filled from UserDao, the account row
 * toggles a PopupWindow list of stored accounts, and the button logs in as LoginType.UNION. Every
 * login result goes to the host FragmentContainerActivity's UnionCallBack. On failure the
 * attempted account is kept in userAccount, and the host's login tab button is clicked
 * programmatically on the UI thread before the failure is forwarded. isPopupWindowShow tracks the
 * popup across chooseAccount, onItemClick and onHiddenChanged.
 */
package com.oblalio.ui2.fragment;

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

import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode.LoginType;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui3.activity.FragmentContainerActivity;

import java.lang.reflect.Field;
import java.util.List;

public class OnekeyLoginFragment extends BaseFragment implements View.OnClickListener, AdapterView
        .OnItemClickListener {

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
     * Set true only after the popup is shown and cleared at every dismiss call here, so
     * chooseAccount can treat a repeat click as close.
     */
    private Boolean isPopupWindowShow = false;
    private AccountManager mAccountManager;
    private UnionCallBack<LoginResponse> mUnionCallBack;
    /**
     * Empty until a login fails; it then holds the account that was tried, readable through
     * getUserAccount.
     */
    private String userAccount="";
    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public OnekeyLoginFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on mContext from onAttach, which precedes onCreateView; the root is kept for
        // initVariable.
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_one_key_login"), container, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Needs view from onCreateView and a FragmentContainerActivity host, whose UnionCallBack
     * receives every login result from this fragment.
     */
    @Override
    protected void initVariable() {
        accountEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_account"));
        enterGameBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_login"));
        accountLlyt = (LinearLayout) view.findViewById(UIManager.getID(mContext, "zw_res2_llyt_login_account"));
        userDao = UserDao.getInstance(getActivity());
        mAccountManager=new AccountManager();
        mUnionCallBack=((FragmentContainerActivity) getActivity()).getUnionCallBack();
    }

    @Override
    protected void initView() {

        // Fills the account field with whatever userDao.findPassword returns for the key "cur".
        accountEtx.setText(userDao.findPassword("cur"));
    }

    @Override
    protected void initListener() {
        accountLlyt.setOnClickListener(this);
        enterGameBtn.setOnClickListener(this);
    }

    /**
     * Only two widgets are registered, so any other id falls through with no action.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == accountLlyt.getId()) {
            chooseAccount();
        } else if (v.getId() == enterGameBtn.getId()) {
            login();
        }
    }

    /**
     * Sends the field text with a fixed password string as a UNION login behind a progress dialog;
     * success is forwarded to mUnionCallBack without finishing the Activity.
     */
    private void login() {
        final UserInfo userInfo = new UserInfo();
        userInfo.setUserAccount(accountEtx.getText().toString());
        userInfo.setPassword("★★★★★★");
        UiUtil.showProgressDialog(getActivity());
        mAccountManager.login(getActivity(), userInfo, LoginType.UNION, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                mUnionCallBack.onSuccess(loginResponse);
            }

            // Stores the attempted account, then asks the host to handle a click on its login tab
            // button. runOnUiThread runs that click at once when already on the UI thread and
            // queues it otherwise, so the failure report may reach the host before the tab switch.
            @Override
            public void onFailure(String msg) {
                final FragmentContainerActivity activity=(FragmentContainerActivity) mContext;
                setUserAccount(userInfo.getUserAccount());
             activity.runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     activity.onClick(activity.getLoginTabRbtn());
                 }
             });
                mUnionCallBack.onFailure(msg);
            }
        });
    }

    /**
     * A repeat click while the popup is open only dismisses it. Otherwise the keyboard is hidden,
     * userInfos is reloaded in time order before the adapter is attached, and a new PopupWindow is
     * built.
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
        // size starts at 3.5, so with four or more accounts the popup is three and a half rows
        // tall: for a 100 px row, 100*3.5+3.5*2 = 357 px. Fewer accounts use the exact count, so 3
        // accounts give 306 and none give 0.
        double size = 3.5;
        if (userInfos.size() < 4) {
            size = userInfos.size();
        }
        popupWindow = new PopupWindow(view, accountLlyt.getWidth(), (int) (accountLlyt.getHeight()
                * size + size * 2));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Anchors the popup at the row's screen x with its top one pixel above the row's bottom
        // edge.
        int[] location = new int[2];
        accountLlyt.getLocationOnScreen(location);
        popupWindow.showAtLocation(accountLlyt, Gravity.TOP | Gravity.LEFT, location[0], location[1]
                + accountLlyt.getHeight() - 1);
        isPopupWindowShow = true;
    }

    /**
     * Reads the outer userInfos list, so it shows the list loaded by the latest chooseAccount;
     * each getView call inflates a new row.
     */
    private class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return userInfos.size();
        }

        @Override
        public Object getItem(int position) {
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
            view.setBackgroundResource(UIManager.getDrawable(mContext, "zw_selector_lv_item_account"));
            return view;
        }
    }

    /**
     * Takes the account from the clicked row's TextView, then closes the popup and clears the flag
     * so the next click reopens it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView textView = (TextView) view.findViewById(UIManager.getID(mContext, "zw_res2_tv_item"));
        accountEtx.setText(textView.getText());
        popupWindow.dismiss();
        isPopupWindowShow = false;
    }

    /**
     * Hiding the fragment does not close the separate popup window, so a showing popup is
     * dismissed here and the flag reset.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                isPopupWindowShow = false;
            }
        }
    }

    /**
     * Sets the support Fragment's private mChildFragmentManager to null through reflection before
     * the base teardown; a missing or inaccessible field is rethrown as a RuntimeException, so
     * view destruction then fails.
     */
    @Override
    public void onDestroyView() {
        LogUtil.d("onDestroyView");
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
