/*
 * Hosts the account screen. It reads a "type" extra from the launching intent and shows it as the
 * title. When the type is "我的账号", it hides the send button and places a UserCenterFragment in the
 * main frame. The fragment is held in a static field so other screens, such as BindPhoneFragment
 * after a successful bind, can push new phone, real-name or password data into it through the
 * static setters without holding a reference to the activity.
 */
package com.oblalio.ui.floatview;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalio.core.res.UIManager;
import com.oblalio.ui.base.BaseFragmentActivity;

public class AccountActivity extends BaseFragmentActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private static UserCenterFragment userCenterFragment;
    private TextView title;
    private Button btn_send;
    private ImageView btn_back;
    private String type;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which initView calls next. The
        // order initView, initVariable, initListener matters because each later step uses the
        // views and the transaction set up earlier.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        initVariable();
        initListener();
    }

    @Override
    protected void initView() {
        setContentView(UIManager.getLayout(this, "zw_activity_common_fragment_container"));
        title = (TextView) findViewById(UIManager.getID(this, "zw_float_btn_account_title"));
        btn_send = (Button) findViewById(UIManager.getID(this, "zw_float_btn_account_bind_phone_send"));
        btn_back = (ImageView) findViewById(UIManager.getID(this, "zw_float_btn_account_back"));
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Each creation overwrites the static field, so the static setters reach the fragment of
        // the most recently created activity.
        userCenterFragment = new UserCenterFragment();
    }

    @Override
    protected void initVariable() {
        type = getIntent().getStringExtra("type");
        title.setText(type);
        if(type.equals("我的账号")) {
            btn_send.setVisibility(View.GONE);
        }
        if (type.equals("我的账号")) {
            fragmentTransaction.replace(UIManager.getID(this, "zw_container_layout_main_frame"), userCenterFragment);
        }

        // The transaction is committed for every type, even when no replace was added, so the one
        // transaction begun in initView is used exactly once here.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    protected void initListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Forwards to the shared fragment, so it relies on onCreate having run at least once to set
     * that field.
     */
    public static void setBindPhoneData(String tel) {
        userCenterFragment.setBindPhoneData(tel);
    }

    public static void setRealNameData(String realName, String idCard) {
        userCenterFragment.setRealNameData(realName, idCard);
    }

    public static void setNewPass(String newPass) {
        userCenterFragment.setNewPass(newPass);
    }
}
