/*
 * Hosts the login flow as a screen with three tabs: one-key, account and phone. Four fragments
 * held in fields share a single frame and are shown or hidden rather than replaced. onCreate finds
 * views by tag and gives the tab buttons and containers ids from their tags' hash codes. It then
 * calls initVariable, which loads the user, the background and the fragments, then initView, which
 * picks the starting tab, then initListener. Every tab change, whether from the intent, a click or
 * onNewIntent, goes through switchFragment, which tracks the visible fragment, and through
 * adapterRadioBtn, which swaps the tab icons. Login results are forwarded through
 * loginResponseUnionCallBack to the SDK's inner callback, and saveAccountToCamera writes a PNG of
 * the login container to the camera folder.
 */
package com.oblalio.ui3.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode.FragmentType;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.log.JLog;
import com.oblalio.core.weight.ResizableImageView;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui.base.BaseFragmentActivity;
import com.oblalio.ui2.fragment.AccountLoginFragment;
import com.oblalio.ui2.fragment.OneKeyRegisterFragment;
import com.oblalio.ui2.fragment.OnekeyLoginFragment;
import com.oblalio.ui2.fragment.PhoneLoginFragment;

import java.io.File;
import java.io.FileOutputStream;

@SuppressLint("NewApi")

public class FragmentContainerActivity extends BaseFragmentActivity implements View.OnClickListener , RadioGroup.OnCheckedChangeListener{
    private RadioButton oneKeyLoginTabRbtn, accountLoginTabRbtn, phoneLoginTabRbtn;
    private RadioGroup tabGroup;
    private OnekeyLoginFragment onekeyLoginFragment;
    private AccountLoginFragment accountLoginFragment;
    private PhoneLoginFragment phoneLoginFragment;
    /**
     * Shown under the one-key tab in place of onekeyLoginFragment when the stored password is
     * empty.
     */
    private BaseFragment oneKeyRegisterFragment;
    private FragmentManager fragmentManager;
    /**
     * Intent extra key for the serialized UserInfo read in initVariable.
     */
    public static final String USER_INFO = "user_info";
    private UserInfo mUserInfo;
    /**
     * Copied from UnionSDK.sLoginInnerCallback in initVariable; it receives both outcomes
     * forwarded by loginResponseUnionCallBack.
     */
    private UnionCallBack<LoginResponse> mUnionCallBack;
    private RelativeLayout llContainerFragment;
    /**
     * Static, so it is shared by every instance; a successful login sets it back to false.
     */
    public static boolean isOneKeyRegister;
    private FrameLayout frameLayout;
    /**
     * The fragment currently visible in the frame. It is null before the first switch and is
     * compared by reference.
     */
    private Fragment curFragment;
    private View content;

    private ResizableImageView bgImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("FragmentContainerActivity >>>>>>>>>>>>>>>>>>>>>>>onCreate");
        super.onCreate(savedInstanceState);
        setContentView(UIManager.getLayout(this, "zw_res3_activity_container_fragment"));
        View view = getWindow().getDecorView();
        tabGroup = (RadioGroup) view.findViewWithTag("zw_res2_group_tab");
        // A missing view is only logged with JLog.e, and execution continues.
        if (null == tabGroup) {
            JLog.e("tabGroup == null");
        }
        oneKeyLoginTabRbtn = (RadioButton) view.findViewWithTag("zw_res2_rbtn_tab_one_key_login");
        if (oneKeyLoginTabRbtn == null) {
            JLog.e("oneKeyLoginTabRbtn==null");

        }
        // Each tab's id is the hash of its tag, so onClick can compare v.getId() against these ids
        // and tabGroup.check can select them.
        oneKeyLoginTabRbtn.setId("zw_res2_rbtn_tab_one_key_login".hashCode());
        accountLoginTabRbtn = (RadioButton) view.findViewWithTag("zw_res2_rbtn_tab_account_login");
        accountLoginTabRbtn.setId("zw_res2_rbtn_tab_account_login".hashCode());
        phoneLoginTabRbtn = (RadioButton) view.findViewWithTag("zw_res2_rbtn_tab_phone_login");
        phoneLoginTabRbtn.setId("zw_res2_rbtn_tab_phone_login".hashCode());

        llContainerFragment = (RelativeLayout) view.findViewWithTag("zw_res2_ll_container_fragment");
        llContainerFragment.setId("zw_res2_ll_container_fragment".hashCode());

        bgImg = (ResizableImageView) view.findViewWithTag("zw_res3_bgImg");
        frameLayout = (FrameLayout) view.findViewWithTag("zw_res2_flyt_fragment_container");
        // The frame uses the same hash-of-tag id that FragmentCommonContainerActivity gives its
        // own frame; switchFragment adds fragments to this id.
        frameLayout.setId("zw_container_layout_main_frame".hashCode());

        // initVariable must run first, because it creates fragmentManager and the four fragments
        // that initView passes to switchFragment.
        initVariable();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initView() {
        // With no extra, the screen starts in FRAGMENT_DEFAULT.
        int fragmentType = getIntent().getIntExtra("FragmentType", FragmentType.FRAGMENT_DEFAULT);
        switch (fragmentType) {
            case FragmentType.FRAGMENT_RES2_ONE_KEY_REGISTER://oneKeyRegisterFragment
                tabGroup.check(oneKeyLoginTabRbtn.getId());
                switchFragment(oneKeyRegisterFragment);
                break;
            case FragmentType.FRAGMENT_RES2_ONE_KEY_LOGIN: //onekeyLoginFragment
                tabGroup.check(oneKeyLoginTabRbtn.getId());
                switchFragment(onekeyLoginFragment);
                break;
            case FragmentType.FRAGMENT_RES2_ACCOUNT_LOGIN://accountLoginFragment
                tabGroup.check(accountLoginTabRbtn.getId());
                switchFragment(accountLoginFragment);
                break;
            case FragmentType.FRAGMENT_RES2_PHONE_LOGIN: //phoneLoginFragment
                tabGroup.check(phoneLoginTabRbtn.getId());
                switchFragment(phoneLoginFragment);
                break;
            case FragmentType.FRAGMENT_DEFAULT:
                tabGroup.check(oneKeyLoginTabRbtn.getId());
                // The one-key tab stays selected either way. An empty stored password shows the
                // one-key registration fragment, otherwise the one-key login fragment. mUserInfo
                // is never null here, because initVariable creates it when the intent has none.
                if (mUserInfo.getPassword().isEmpty()) {
                    switchFragment(oneKeyRegisterFragment);
                } else {
                    switchFragment(onekeyLoginFragment);
                }
                break;
            default:
                break;
        }
        // Tab icons follow the requested type; for a type that adapterRadioBtn does not list, the
        // icons stay unchanged.
        adapterRadioBtn(fragmentType);
    }

    private void switchFragment(Fragment newFragment) {
        // On API 17 and later, no transaction is started once the activity is destroyed;
        // isDestroyed does not exist before that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }
        // Switching to the fragment already shown does nothing, for example when the current tab
        // is tapped again.
        if (curFragment != newFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (curFragment != null) {
                // The old fragment is hidden, not removed, so its view and any typed input survive
                // a later switch back.
                transaction.hide(curFragment);
            }
            if (!newFragment.isAdded()) {
                // The first time, a fragment is added with commitAllowingStateLoss; later it is
                // only shown again, with a plain commit.
                transaction.add(frameLayout.getId(), newFragment).commitAllowingStateLoss();
            } else {
                transaction.show(newFragment).commit();
            }
            curFragment = newFragment;
        }
    }

    @Override
    protected void initVariable() {
        // The SDK's static login callback is captured once, when the activity is created.
        mUnionCallBack = UnionSDK.sLoginInnerCallback;
        // With no user_info extra, a UserInfo is rebuilt from UserDao. findPassword("cur") gives
        // an account name, and findPassword(name) gives that account's password. An empty name
        // leaves both fields at their defaults.
        mUserInfo = (UserInfo) getIntent().getSerializableExtra(USER_INFO);
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
            UserDao userDao = UserDao.getInstance(getApplicationContext());
            String name = userDao.findPassword("cur");
            if (!name.isEmpty()) {
                mUserInfo.setUserAccount(name);
                mUserInfo.setPassword(userDao.findPassword(name));
            }
        }
        String urlStr = SdkInfo.getInstance().getGameRight();
        JLog.v(urlStr + "\t" + (bgImg == null));
        // bgImg was looked up in onCreate before this runs, so the null check reflects the layout.
        // The string filter is the same as in FragmentCommonContainerActivity.
        if (urlStr != null && !urlStr.isEmpty() && !urlStr.toLowerCase().equals("null") && bgImg != null) {
            Picasso.with(this).load(urlStr).into(bgImg);
        }
        fragmentManager = getSupportFragmentManager();

        // Each fragment is created once per activity instance; switchFragment reuses these same
        // objects from then on.
        oneKeyRegisterFragment = new OneKeyRegisterFragment();
        onekeyLoginFragment = new OnekeyLoginFragment();
        accountLoginFragment = new AccountLoginFragment();
        phoneLoginFragment = new PhoneLoginFragment();

        // Remembering the password is switched on every time this screen is created.
        PreferenceUtil.putBoolean(getApplicationContext(), "is_remember_password", true);

    }

    @Override
    protected void initListener() {
        // Clicks on the tabs drive the fragment switches; the group listener only hides the
        // keyboard.
        oneKeyLoginTabRbtn.setOnClickListener(this);
        accountLoginTabRbtn.setOnClickListener(this);
        phoneLoginTabRbtn.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int rbId = v.getId();
        // Checking the clicked id keeps the RadioGroup selection in step with the button that was
        // tapped.
        tabGroup.check(rbId);

        if (rbId == phoneLoginTabRbtn.getId()) {
            adapterRadioBtn(FragmentType.FRAGMENT_RES2_PHONE_LOGIN);
            switchFragment(phoneLoginFragment);
            // On moving to the phone tab, a non-empty account from the one-key login fragment is
            // copied into the phone login fragment and then cleared in the source.
            if (!onekeyLoginFragment.getUserAccount().isEmpty()) {
                phoneLoginFragment.setAccount(onekeyLoginFragment.getUserAccount());
                onekeyLoginFragment.setUserAccount("");
            }
        } else if (rbId == accountLoginTabRbtn.getId()) {
            adapterRadioBtn(FragmentType.FRAGMENT_RES2_ACCOUNT_LOGIN);
            switchFragment(accountLoginFragment);
        } else if (rbId == oneKeyLoginTabRbtn.getId()) {
            adapterRadioBtn(FragmentType.FRAGMENT_DEFAULT);
            // Uses the same empty-password test as initView to choose between the one-key
            // registration and one-key login fragments.
            if (mUserInfo.getPassword().isEmpty()) {
                switchFragment(oneKeyRegisterFragment);
            } else {
                switchFragment(onekeyLoginFragment);
            }
        }
    }

    /**
     * Gives callers access to the account-login tab button.
     */
    public RadioButton getLoginTabRbtn() {
        return accountLoginTabRbtn;
    }

    public UnionCallBack<LoginResponse> getUnionCallBack() {
        // Returns the wrapping callback rather than mUnionCallBack, so a success also closes this
        // activity.
        return loginResponseUnionCallBack;
    }

    /**
     * The body is empty and super is not called, so the back key leaves this screen open.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Hides the soft keyboard, using the group's window token, whenever the checked tab changes.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(group.getWindowToken(), 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d(getComponentName() + " onNewIntent");
        super.onNewIntent(intent);
        // -1 marks a missing extra; such intents change nothing, whereas initView falls back to
        // FRAGMENT_DEFAULT.
        int fragmentType = intent.getIntExtra("FragmentType", -1);
        if (fragmentType == -1) {
            return;
        }
        switch (fragmentType) {

            case FragmentType.FRAGMENT_RES2_ACCOUNT_LOGIN: //accountLoginFragment
                tabGroup.check(accountLoginTabRbtn.getId());
                switchFragment(accountLoginFragment);
                // Unlike initView, this path also fills the account field from the "account"
                // extra.
                accountLoginFragment.setAccount(intent.getStringExtra("account"));
                break;
            case FragmentType.FRAGMENT_RES2_ONE_KEY_REGISTER://oneKeyRegisterFragment
                tabGroup.check(oneKeyLoginTabRbtn.getId());
                switchFragment(oneKeyRegisterFragment);
                break;
            case FragmentType.FRAGMENT_RES2_ONE_KEY_LOGIN: //onekeyLoginFragment
                tabGroup.check(oneKeyLoginTabRbtn.getId());
                switchFragment(onekeyLoginFragment);
                break;
            case FragmentType.FRAGMENT_RES2_PHONE_LOGIN: //phoneLoginFragment
                tabGroup.check(phoneLoginTabRbtn.getId());
                switchFragment(phoneLoginFragment);
                break;
            case FragmentType.FRAGMENT_DEFAULT:
                tabGroup.check(oneKeyLoginTabRbtn.getId());
                if (mUserInfo.getPassword().isEmpty()) {
                    switchFragment(oneKeyRegisterFragment);
                } else {
                    switchFragment(onekeyLoginFragment);
                }

                break;
            default:
                break;
        }
        // The tab icons are updated for the same type after the switch.
        adapterRadioBtn(fragmentType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("FragmentContainerActivity: " + requestCode + "-----" + resultCode + "-----" + data);
        // Request codes reuse FragmentType constants. A successful account or phone registration
        // closes this screen, and every other code, or any result other than RESULT_OK, is
        // ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case FragmentType.FRAGMENT_RES2_ACCOUNT_REGISTER:
                finish();
                break;
            case FragmentType.FRAGMENT_RES2_PHONE_REGISTER:
                finish();
                break;
        }

    }

    private UnionCallBack<LoginResponse> loginResponseUnionCallBack = new UnionCallBack<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse loginResponse) {
            // The result is forwarded first, then the activity finishes and the shared
            // isOneKeyRegister flag is cleared.
            mUnionCallBack.onSuccess(loginResponse);
            new AccountManager();
            new UserInfo().setUserAccount(loginResponse.getUnionUserAccount());

            finish();
            if (isOneKeyRegister) {
                FragmentContainerActivity.isOneKeyRegister = false;
            }
        }

        @Override
        public void onFailure(String errorMsg) {
            // A failure is only forwarded, and the screen stays open so the user can retry.
            mUnionCallBack.onFailure(errorMsg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("FragmentContainerActivity >>>>>>>>>>>>>>>>>>>>>>>onDestroy");
    }

    /**
     * Only the three tab types listed below change icons; for example,
     * FRAGMENT_RES2_ONE_KEY_REGISTER marks the one-key tab as checked, like the default.
     */
    private void adapterRadioBtn(int type) {
        switch (type) {

            case FragmentType.FRAGMENT_RES2_ACCOUNT_LOGIN:
                setRadioBtnCompoundDrawable(oneKeyLoginTabRbtn, "zw_res2_rbtn_quick_normal", false);
                setRadioBtnCompoundDrawable(accountLoginTabRbtn, "zw_res2_rbtn_account_checked", false);
                setRadioBtnCompoundDrawable(phoneLoginTabRbtn, "zw_res2_rbtn_phone_normal", true);
                break;
            case FragmentType.FRAGMENT_RES2_ONE_KEY_REGISTER://oneKeyRegisterFragment
            case FragmentType.FRAGMENT_RES2_ONE_KEY_LOGIN: //onekeyLoginFragment
            case FragmentType.FRAGMENT_DEFAULT:
                setRadioBtnCompoundDrawable(oneKeyLoginTabRbtn, "zw_res2_rbtn_quick_checked", false);
                setRadioBtnCompoundDrawable(accountLoginTabRbtn, "zw_res2_rbtn_account_normal", false);
                setRadioBtnCompoundDrawable(phoneLoginTabRbtn, "zw_res2_rbtn_phone_normal", true);

                break;

            case FragmentType.FRAGMENT_RES2_PHONE_LOGIN: //phoneLoginFragment
                setRadioBtnCompoundDrawable(oneKeyLoginTabRbtn, "zw_res2_rbtn_quick_normal", false);
                setRadioBtnCompoundDrawable(accountLoginTabRbtn, "zw_res2_rbtn_account_normal", false);
                setRadioBtnCompoundDrawable(phoneLoginTabRbtn, "zw_res2_rbtn_phone_checked", true);
                break;

        }
    }

    private void setRadioBtnCompoundDrawable(RadioButton rb, String drawableName, boolean isPhoneDrawable) {
        Resources resources = getResources();
        // The drawable is resolved by resource name through UIManager, then loaded from Resources.
        Drawable drawable = resources.getDrawable(UIManager.getDrawable(this, drawableName));
        if (!isPhoneDrawable) {
            // setCompoundDrawables uses the bounds exactly as set, so they are fixed here. Quick
            // and account icons are 18dp square; the phone icon is 12.56dp wide and 18dp tall,
            // about 25 by 36 px at density 2, depending on how dp2px rounds.
            drawable.setBounds(0, 0, UiUtil.dp2px(this, 18.0F), UiUtil.dp2px(this, 18.0F));
        } else {
            drawable.setBounds(0, 0, UiUtil.dp2px(this, 12.56F), UiUtil.dp2px(this, 18.0F));
        }
        // The icon goes in the top slot, above the button text.
        rb.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Returns true only when external storage is mounted and the PNG compression reports success.
     * Any exception is printed and the method returns false.
     */
    public boolean saveAccountToCamera(String account) {
        // 判断SD卡是否已挂载
        String storage = Environment.getExternalStorageState();

        if (storage.equals(Environment.MEDIA_MOUNTED)) {
            // The file is named after the account, for example "abc.png", in DCIM/Camera on
            // external storage; missing directories are created first.
            String dir = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
            File file = new File(dir, account + ".png");

            File path = new File(dir);
            if (!path.exists()) {
                path.mkdirs();
            }
            // 构建绘图缓存
            View content = llContainerFragment;
            // The drawing cache turns the container's current rendering into the bitmap that gets
            // saved.
            content.setDrawingCacheEnabled(true);
            content.buildDrawingCache();
            Bitmap bitmap = content.getDrawingCache();
            // 输出流, closed even when compress throws
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // The quality argument 90 has no effect for PNG, which is lossless.
                boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 90,fos);
                fos.flush();
                fos.close();

                // The media scanner broadcast registers the new file so it appears in the device's
                // gallery.
                Intent intent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(file));
                // 发送广播 该广播会自动收集SD卡目录中的多媒体文件并保存到系统文件数据库
                sendBroadcast(intent); 
                return isSuccess;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
