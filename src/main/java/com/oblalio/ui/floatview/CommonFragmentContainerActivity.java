/*
 * Shared container screen for account actions. The "type" intent extra becomes the title, decides
 * whether the send button is hidden, and picks which of four fragments (phone bind, phone change,
 * password reset, real-name check) fills the main frame. All four fragments are created in
 * initView, but only the one matching the type is added. DisBindPhoneFragment calls
 * setExBindPhoneFragment once the old number is released, which swaps in an ExBindPhoneFragment
 * carrying the returned code and phone. On destroy, the activity hides any progress dialog shown
 * through UiUtil for it.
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
import com.oblalio.core.utils.UiUtil;
import com.oblalio.ui.base.BaseFragmentActivity;

public class CommonFragmentContainerActivity extends BaseFragmentActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private BindPhoneFragment bindPhoneFragment;
    private DisBindPhoneFragment unBindPhoneFragment;
    /**
     * Kept as a field so the send button handler calls resetPassword on the same instance that was
     * added.
     */
    private ResetPassFragment resetPassFragment;
    private RnCertificationFragment rnCertificationFragment;
    private TextView title;
    private Button btn_send;
    private ImageView btn_back;
    private String type;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        bindPhoneFragment = new BindPhoneFragment();
        unBindPhoneFragment = new DisBindPhoneFragment();
        resetPassFragment = new ResetPassFragment();
        rnCertificationFragment = new RnCertificationFragment();
    }

    @Override
    protected void initVariable() {
        type = getIntent().getStringExtra("type");
        title.setText(type);
        // Any of these six types hides the send button; any other type value leaves it visible.
        if(type.equals("客服中心") || type.equals("我的账号") || type.equals("手机绑定") || type.equals("实名认证") || type.equals("换绑手机") || type.equals("修改密码")) {
            btn_send.setVisibility(View.GONE);
        }
        if (type.equals("手机绑定")) {
            fragmentTransaction.replace(UIManager.getID(this, "zw_container_layout_main_frame"), bindPhoneFragment);
        } else if (type.equals("换绑手机")) {
            fragmentTransaction.replace(UIManager.getID(this, "zw_container_layout_main_frame"), unBindPhoneFragment);
        } else if (type.equals("修改密码")) {
            fragmentTransaction.replace(UIManager.getID(this, "zw_container_layout_main_frame"), resetPassFragment);
        } else if (type.equals("实名认证")) {
            fragmentTransaction.replace(UIManager.getID(this, "zw_container_layout_main_frame"), rnCertificationFragment);

        }
        // Committed for every type. A type matching none of the four branches commits a
        // transaction with no replace, leaving the frame as the layout defines it.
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
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("修改密码")) {
                    resetPassFragment.resetPassword();
                }
            }
        });
    }

    /**
     * A FragmentTransaction can be committed only once, so a fresh one is begun here instead of
     * reusing the one committed in initVariable. The null check only tells whether initView has
     * run. The new fragment is also added to the back stack.
     */
    public void setExBindPhoneFragment(String disBindCode, String phone) {
        if (fragmentTransaction != null) {
            ExBindPhoneFragment exBindPhoneFragment = new ExBindPhoneFragment();
            exBindPhoneFragment.setDisBindCode(disBindCode, phone);

            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(UIManager.getID(this, "zw_container_layout_main_frame"), exBindPhoneFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The dialog is hidden before super.onDestroy so it is not left tied to this activity
        // after it is destroyed.
        UiUtil.hideProgressDialogOnUiThread(CommonFragmentContainerActivity.this);
        super.onDestroy();
    }
}
