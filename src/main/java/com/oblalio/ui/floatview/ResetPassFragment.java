/*
 * Changes the password of the signed-in account. The account name comes from the host activity's
 * intent and is shown as a label. Submitting requires all three password fields to pass validation
 * and the two new entries to match. It then sends the old and new passwords, with the session
 * token and user id, to the account manager. On success it stores the new password locally for
 * that account and closes the host activity.
 */
package com.oblalio.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.ui.base.BaseFragment;

public class ResetPassFragment extends BaseFragment {

    /**
     * Set in onAttach, so it is ready before onCreateView inflates the layout; it is also cast to
     * Activity to read extras and to finish.
     */
    protected Context mContext;
    private View view;
    private EditText etx_old_pass,etx_new_pass,etx_new_pass_two;

    private Button zw_reset_pwd_btn_submit;

    private AccountManager mAccountManager;
    private String user_name;

    private TextView tv_user_name;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(UIManager.getLayout(mContext,"zw_fragment_reset_pass"),container,false);
        return view;
    }

    @Override
    protected void initView() {
        tv_user_name = view.findViewById(UIManager.getID(mContext, "zw_float_btn_account_reset_pass_user_name"));

        etx_old_pass = view.findViewById(UIManager.getID(mContext, "zw_float_btn_account_reset_pass_old_pass"));
        etx_new_pass = view.findViewById(UIManager.getID(mContext, "zw_float_btn_account_reset_pass_new_pass"));
        etx_new_pass_two = view.findViewById(UIManager.getID(mContext, "zw_float_btn_account_reset_pass_new_pass_two"));

        zw_reset_pwd_btn_submit = view.findViewById(UIManager.getID(mContext,"zw_reset_pwd_btn_submit"));

        initData();
    }

    @Override
    protected void initVariable() {

    }

    private void initData(){
        mAccountManager = new AccountManager();
        // Reads the host activity's extras, so the opener must supply the account under
        // "user_name". If it is absent, String.format puts "null" into the label.
        user_name = ((Activity)mContext).getIntent().getStringExtra("user_name");
        tv_user_name.setText(String.format("您的账号：%s",user_name));
    }

    @Override
    protected void initListener() {
       zw_reset_pwd_btn_submit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               resetPassword();
           }
       });
    }

    public void resetPassword() {
        final String old_Pwd = etx_old_pass.getText().toString();
        final String new_Pwd = etx_new_pass.getText().toString();
        String new_Pwd_two = etx_new_pass_two.getText().toString();

        // All three fields go through the same validator in turn, and the first failure stops
        // submission. The match check runs only after all three pass.
        if (!UiUtil.validatePassword(mContext, old_Pwd)) {
            return;
        }
        if (!UiUtil.validatePassword(mContext, new_Pwd)) {
            return;
        }
        if (!UiUtil.validatePassword(mContext, new_Pwd_two)) {
            return;
        }
        if (!new_Pwd.equals(new_Pwd_two)) {
            UiUtil.showShortToast(mContext, "输入的两次密码不一致");
            return;
        }


        UserInfo userInfo = new UserInfo();
        // The account name from the intent, rather than one typed by the user, identifies the
        // account being changed.
        userInfo.setUserAccount(user_name);
        userInfo.setPassword(old_Pwd);
        userInfo.setNewPassword(new_Pwd);
        userInfo.setToken(UserManager.getInstance().getUserInfo().getAccess_token());
        userInfo.setUid(UserManager.getInstance().getUserInfo().getUnion_user_id());

        mAccountManager.resetPassword(userInfo, new UnionCallBack() {
            @Override
            public void onSuccess(Object object) {
                UiUtil.showShortToastOnUiThread(mContext, "修改密码成功");
                // 更新数据库
                UserDao dao = UserDao.getInstance(mContext);
                // Stores the new password locally under the same account name that was sent to the
                // server.
                dao.update(user_name, new_Pwd);
                ((Activity)mContext).finish();
                // Runs after finish() has been requested, passing a fixed string to
                // AccountActivity.
                AccountActivity.setNewPass("换绑手机");
            }

            @Override
            public void onFailure(String msg) {
                UiUtil.showShortToastOnUiThread(mContext, msg);

            }
        });
    }
}
