/*
 * Hosts one of several account screens (registration, phone registration, protocol, feedback,
 * phone binding, login, password recovery), chosen by the integer "type" extra. onCreate removes
 * the window title, then initView inflates a layout looked up by name and finds child views by
 * tag. initVariable then sets the title and commits the matching fragment into the frame, and
 * initListener wires the back arrow. initView must run before initVariable, because the frame only
 * gets the id that the transaction targets inside initView. On the login screen the title bar is
 * hidden and the back key does nothing.
 */
package com.oblalio.ui3.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.oblalio.core.action.LogicAction;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode.FragmentType;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.log.JLog;
import com.oblalio.core.weight.ResizableImageView;
import com.oblalio.ui.base.BaseFragmentActivity;
import com.oblalio.ui2.fragment.AccountRegisterFragment;
import com.oblalio.ui2.fragment.BindPhoneFragment;
import com.oblalio.ui2.fragment.FeedBackFragment;
import com.oblalio.ui2.fragment.ForgetPwdFragment;
import com.oblalio.ui2.fragment.LoginFragment;
import com.oblalio.ui2.fragment.PhoneRegisterFragment;
import com.oblalio.ui2.fragment.ProtocolFragment;

/**
 * 公用的Fragment容器Activity
 */
@SuppressLint("NewApi")
public class FragmentCommonContainerActivity extends BaseFragmentActivity {
    private RelativeLayout rl_titlebar;
    private TextView title;
    private ImageView btn_back;
    private View split_line;
    private FrameLayout frame;

    private int type;
    private ResizableImageView bgImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which happens inside initView,
        // so this call must stay ahead of initView().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        initVariable();
        initListener();
    }

    @Override
    protected void initView() {
        setContentView(UIManager.getLayout(this, "zw_res3_activity_fragment_common_container"));

        View view = getWindow().getDecorView();
        // Views are found by their tag strings on the decor view. bgImg may be null; that is
        // logged here and checked again before the background is loaded.
        bgImg = (ResizableImageView) view.findViewWithTag("zw_res2_linear");
        JLog.v(bgImg == null);
        title = (TextView) view.findViewWithTag("zw_res2_title");
        btn_back = (ImageView) view.findViewWithTag("zw_res2_back");
        rl_titlebar = (RelativeLayout) view.findViewWithTag("zw_res2_rl_titlebar");
        split_line = view.findViewWithTag("zw_res2_split_line");
        frame = (FrameLayout) view.findViewWithTag("zw_container_layout_main_frame");
        // The frame's id is the String.hashCode of its tag, which is the same on every run, so
        // transactions can address it through frame.getId().
        frame.setId("zw_container_layout_main_frame".hashCode());
    }

    @Override
    protected void initVariable() {
        // The default is 0 when the extra is absent. If the value matches no case, no title or
        // fragment is set, but the empty transaction below is still committed.
        type = getIntent().getIntExtra("type", 0);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (type) {
            case FragmentType.FRAGMENT_RES2_ACCOUNT_REGISTER: //注册
                title.setText(UIManager.getString(FragmentCommonContainerActivity.this, "zw_res2_account_register"));
                transaction.replace(frame.getId(), new AccountRegisterFragment());
                break;
            case FragmentType.FRAGMENT_RES2_PHONE_REGISTER:  //手机注册
                title.setText(UIManager.getString(FragmentCommonContainerActivity.this, "zw_res2_phone_register"));
                transaction.replace(frame.getId(), new PhoneRegisterFragment());
                break;
            case FragmentType.FRAGMENT_RES2_PROTOCOL: //用户协议
                title.setText(UIManager.getString(FragmentCommonContainerActivity.this, "zw_res2_protocol_title"));
                transaction.replace(frame.getId(), new ProtocolFragment());
                break;
            case FragmentType.FRAGMENT_RES2_FEEDBACK: //反馈
                title.setText(UIManager.getString(FragmentCommonContainerActivity.this, "zw_res2_feedback"));
                transaction.replace(frame.getId(), new FeedBackFragment());
                break;
            case FragmentType.FRAGMENT_RES2_BIND_PHONE: //绑定手机
                title.setText(UIManager.getString(FragmentCommonContainerActivity.this, "zw_res2_bind_phone"));
                transaction.replace(frame.getId(), new BindPhoneFragment());
                break;
            case FragmentType.FRAGMENT_RES2_LOGIN: //登录
                // Login hides the title bar and its divider, so the frame and the optional
                // background image take the screen.
                rl_titlebar.setVisibility(View.GONE);
                split_line.setVisibility(View.GONE);
                String urlStr = SdkInfo.getInstance().getGameRight();
                // The URL is loaded only when it is non-null, non-empty, not the text "null" in
                // any letter case, and bgImg exists; for example "NULL" is skipped.
                if (urlStr != null && !urlStr.isEmpty() && !urlStr.toLowerCase().equals("null") && bgImg != null) {
                    Picasso.with(this).load(urlStr).into(bgImg);
                }
                transaction.replace(frame.getId(), new LoginFragment());
                break;
            case FragmentType.FRAGMENT_RES2_FORGET_PWD: //找回密码
                title.setText(UIManager.getString(FragmentCommonContainerActivity.this, "zw_res2_find_pwd"));
                transaction.replace(frame.getId(), new ForgetPwdFragment());
                break;
        }
        // Each replacement is pushed on the back stack with no name.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void initListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the launching intent set bind_phone to true, the back arrow first runs
                // checkBindTel with the serialized user_info extra, and only then closes the
                // screen.
                if (getIntent().getBooleanExtra("bind_phone", false)) {
                    Bundle bundle = getIntent().getExtras();
                    UserInfo userInfo = (UserInfo) bundle.getSerializable("user_info");
                    LogicAction logicAction = new LogicAction();
                    logicAction.setContext(FragmentCommonContainerActivity.this);
                    logicAction.checkBindTel(userInfo, null);
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On the login screen neither finish nor super runs, so the back key has no effect; every
        // other type closes the activity.
        if (type != FragmentType.FRAGMENT_RES2_LOGIN) {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Any progress dialog shown for this activity is dismissed on the UI thread before the
        // base teardown runs.
        UiUtil.hideProgressDialogOnUiThread(FragmentCommonContainerActivity.this);
        super.onDestroy();
    }


    //picasso加载背景图的回调
    private Target target = new Target() {

        // Nothing is done before the load starts.
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        // picasso加载成功的回调
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The loaded bitmap is wrapped as a drawable and set as bgImg's background, not its
            // image content.
            Drawable bg = new BitmapDrawable(bitmap);
            if (bgImg == null) {
                JLog.v("linearLayout == null");
                return;
            }
            // setBackground exists from API 16; older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                bgImg.setBackground(bg);
            } else {
                bgImg.setBackgroundDrawable(bg);
            }
        }

        // A failed load leaves the background unchanged.
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

    };
}
