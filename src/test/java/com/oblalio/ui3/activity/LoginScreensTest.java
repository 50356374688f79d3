/*
 * Robolectric tests of the login screens opened by the host's login call. They cover one-key,
 * account and phone register and login, forgot password, the saved-account screen, the service and
 * agreement pages, and the loading dialog. openLogin runs the host's init and login, checks which
 * screen was started and builds it. Fragments inside are found by class and views by id name
 * through UIManager, and each click idles the main looper so posted work runs before the next
 * step. Success is judged by hostUser, the user the host's login callback receives, whose token
 * the server exchanges back to an account name. Tests that log in twice reset hostUser to null in
 * between so assertHostLoggedIn waits for the second login.
 */
package com.oblalio.ui3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dordavex.rh.channel.newrh.HostHarness;
import com.dordavex.rh.entity.RHUserInfo;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.ui2.fragment.AccountLoginFragment;
import com.oblalio.ui2.fragment.AccountRegisterFragment;
import com.oblalio.ui2.fragment.FeedBackFragment;
import com.oblalio.ui2.fragment.ForgetPwdFragment;
import com.oblalio.ui2.fragment.LoginFragment;
import com.oblalio.ui2.fragment.OneKeyRegisterFragment;
import com.oblalio.ui2.fragment.PhoneLoginFragment;
import com.oblalio.ui2.fragment.PhoneRegisterFragment;
import com.oblalio.ui2.fragment.ProtocolFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends HostHarness {
    /**
     * Set by the login callback given in openLogin; stays null until a login reaches the host.
     */
    private RHUserInfo hostUser;

    /** The host's init and login; answers the screen that opened. */
    private <T extends FragmentActivity> ActivityController<T> openLogin(Class<T> screen) throws Exception {
        initThroughHost();
        adapter.login(activity, userInfo -> hostUser = userInfo);
        // The login screen must already be started when login returns; the test asserts its class
        // before building it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static <T extends FragmentActivity> T next(FragmentActivity from, Class<T> screen) {
        // Takes the next started intent and asserts its class, so an unexpected screen fails here
        // rather than later.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void tab(FragmentActivity login, String tag) {
        // Tab buttons are looked up with the tag's hashCode as their view id, so this only finds
        // buttons created with ids assigned that way.
        login.findViewById(tag.hashCode()).performClick();
        // Idling lets the fragment switch commit before the test looks the fragment up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <F extends Fragment> F fragment(FragmentActivity screen, Class<F> cls) {
        // Returns the first attached fragment of that class and fails the test if there is none.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private <V extends View> V view(Fragment f, String id) {
        // UIManager.getID turns the resource name into an id, looked up in the fragment's own
        // view.
        return f.getView().findViewById(UIManager.getID(app, id));
    }

    private void type(Fragment f, String id, String text) {
        ((EditText) view(f, id)).setText(text);
    }

    private void click(Fragment f, String id) {
        view(f, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends for a verify code and answers the code the stand-in sent to that phone. */
    private String askCode(Fragment f, String phone, String scene) throws Exception {
        type(f, "zw_res2_etx_phone", phone);
        click(f, "zw_res2_btn_get_verify_code");
        // The code is stored on the server per phone and scene, so waiting on that pair ignores
        // codes sent for other purposes.
        await(() -> server.sentCode(phone, scene) != null);
        return server.sentCode(phone, scene);
    }

    /** The host heard of the login of that name (as typed), for that account of the stand-in. */
    private void assertHostLoggedIn(String login, String account) throws Exception {
        await(() -> hostUser != null);
        // The uid is the login name as the flow entered it, e.g. the phone number for phone users.
        assertEquals(login, hostUser.getUid());
        // Exchanging the token on the server yields the account's user_name, which can differ from
        // the uid, as the forgot-password test shows.
        assertEquals(account, server.exchange(hostUser.getToken()).get("user_name"));
    }

    @Test
    public void oneKeyRegisterThenLoginReachesTheHost() throws Exception {
        FragmentContainerActivity login = openLogin(FragmentContainerActivity.class).get();
        OneKeyRegisterFragment register = fragment(login, OneKeyRegisterFragment.class);
        EditText account = view(register, "zw_res2_tx_one_key_register_account");
        // One-key register fills in a generated account name asynchronously, so the test waits for
        // it.
        await(() -> account.getText().length() > 0);
        ((CheckBox) view(register, "zw_res2_chk_agreement")).setChecked(true);
        click(register, "zw_res2_btn_at_once_register");
        // For one-key register, the generated name is both the uid and the account name.
        assertHostLoggedIn(account.getText().toString(), account.getText().toString());
        // Waits until the value UserDao stores under "cur" equals the generated account text.
        await(() -> account.getText().toString().equals(UserDao.getInstance(app).findPassword("cur")));
        assertTrue(login.isFinishing());
        // The account store stays in the app's own storage, though the harness grants shared storage.
        assertTrue(app.getDatabasePath("zw_user.db").exists());
    }

    @Test
    public void aSecondLoadingDialogReplacesTheFirstAndOneHideClosesIt() {
        // Two shows create two dialogs; one hide leaves neither showing, so the second show closed
        // the first.
        UiUtil.showProgressDialog(activity);
        UiUtil.showProgressDialog(activity);
        UiUtil.hideProgressDialog(activity);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void accountLoginWithAWrongPasswordShowsTheServerMessage() throws Exception {
        server.addAccount("player02", "secret22");
        FragmentContainerActivity login = openLogin(FragmentContainerActivity.class).get();
        tab(login, "zw_res2_rbtn_tab_account_login");
        AccountLoginFragment accountLogin = fragment(login, AccountLoginFragment.class);
        type(accountLogin, "zw_res2_etx_account", "player02");
        type(accountLogin, "zw_res2_etx_pwd", "wrong-password");
        click(accountLogin, "zw_res2_btn_login");
        // The wrong password gets the server's message as a toast, and the host is never told of a
        // login.
        await(() -> "登录失败:密码错误".equals(toast()));
        assertNull(hostUser);
    }

    @Test
    public void emptyAccountOrPasswordShowsTheCodesMessageAndSendsNothing() throws Exception {
        FragmentContainerActivity login = openLogin(FragmentContainerActivity.class).get();
        tab(login, "zw_res2_rbtn_tab_account_login");
        AccountLoginFragment accountLogin = fragment(login, AccountLoginFragment.class);
        // Empty fields are checked on the device in order, account before password, so no
        // authorize request is ever made.
        click(accountLogin, "zw_res2_btn_login");
        assertEquals("账号不能少于6位", toast());
        type(accountLogin, "zw_res2_etx_account", "player03");
        click(accountLogin, "zw_res2_btn_login");
        assertEquals("密码不能少于6位哦～", toast());
        assertNull(server.hits.get("/userapi/authorize"));
    }

    @Test
    public void accountRegisterLogsInAndCloses() throws Exception {
        FragmentContainerActivity login = openLogin(FragmentContainerActivity.class).get();
        tab(login, "zw_res2_rbtn_tab_account_login");
        // The register link opens the common container screen holding AccountRegisterFragment.
        click(fragment(login, AccountLoginFragment.class), "zw_res2_ll_account_register");
        FragmentCommonContainerActivity page = next(login, FragmentCommonContainerActivity.class);
        AccountRegisterFragment register = fragment(page, AccountRegisterFragment.class);
        type(register, "zw_res2_etx_account", "player04");
        type(register, "zw_res2_etx_pwd", "secret44");
        ((CheckBox) view(register, "zw_res2_chk_agreement")).setChecked(true);
        click(register, "zw_res2_btn_reg");
        assertHostLoggedIn("player04", "player04");
        assertEquals("secret44", server.account("player04").password);
        await(page::isFinishing);
        // On success the register screen finishes with RESULT_OK, and the server stores the typed
        // password.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** Registers on that screen, which the user leaves before the login that follows answers. */
    private void registerThenLeave(ActivityController<?> page, Fragment register) {
        ((CheckBox) view(register, "zw_res2_chk_agreement")).setChecked(true);
        // While the lock is held the server cannot answer, so destroy runs first and the login
        // must still reach the host afterwards.
        synchronized (server) {
            // The stand-in answers only once the screen is gone.
            click(register, "zw_res2_btn_reg");
            page.pause().stop().destroy();
        }
    }

    @Test
    public void registerScreensLeftBeforeTheirLoginAnswersStillLogTheHostIn() throws Exception {
        FragmentContainerActivity login = openLogin(FragmentContainerActivity.class).get();
        tab(login, "zw_res2_rbtn_tab_account_login");
        click(fragment(login, AccountLoginFragment.class), "zw_res2_ll_account_register");
        ActivityController<FragmentCommonContainerActivity> page = Robolectric.buildActivity(FragmentCommonContainerActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        AccountRegisterFragment account = fragment(page.get(), AccountRegisterFragment.class);
        type(account, "zw_res2_etx_account", "player08");
        type(account, "zw_res2_etx_pwd", "secret88");
        registerThenLeave(page, account);
        assertHostLoggedIn("player08", "player08");

        // Cleared so the second assertHostLoggedIn waits for the phone register's login, not the
        // first one.
        hostUser = null;
        tab(login, "zw_res2_rbtn_tab_phone_login");
        click(fragment(login, PhoneLoginFragment.class), "zw_res2_ll_phone_register");
        page = Robolectric.buildActivity(FragmentCommonContainerActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        PhoneRegisterFragment phone = fragment(page.get(), PhoneRegisterFragment.class);
        // Phone registration asks for a code under the user_register scene before the password is
        // typed.
        type(phone, "zw_res2_etx_verify_code", askCode(phone, "13800000009", "user_register"));
        type(phone, "zw_res2_etx_pwd", "secret99");
        registerThenLeave(page, phone);
        assertHostLoggedIn("13800000009", "13800000009");
    }

    @Test
    public void servicePageShowsTheNumbersAndSaysSoWithoutADialer() throws Exception {
        FragmentContainerActivity login = openLogin(FragmentContainerActivity.class).get();
        tab(login, "zw_res2_rbtn_tab_account_login");
        click(fragment(login, AccountLoginFragment.class), "zw_res2_iv_service");
        FeedBackFragment service = fragment(next(login, FragmentCommonContainerActivity.class), FeedBackFragment.class);
        assertEquals("4000-123-456", ((TextView) view(service, "zw_res2_feedback_tv_tel_1")).getText().toString());
        // Starting an activity that nothing resolves now throws, which stands for a device without
        // a dialer and leads to the toast.
        shadowOf(app).checkActivities(true);
        click(service, "zw_res2_feedback_ll_tel_1");
        assertEquals("请确认设备支持拨打电话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneRegisterThenPhoneLoginWithTheSentCodes() throws Exception {
        FragmentContainerActivity login = openLogin(FragmentContainerActivity.class).get();
        tab(login, "zw_res2_rbtn_tab_phone_login");
        PhoneLoginFragment phoneLogin = fragment(login, PhoneLoginFragment.class);
        click(phoneLogin, "zw_res2_ll_phone_register");
        PhoneRegisterFragment register = fragment(next(login, FragmentCommonContainerActivity.class), PhoneRegisterFragment.class);
        String code = askCode(register, "13800000005", "user_register");
        type(register, "zw_res2_etx_verify_code", code);
        type(register, "zw_res2_etx_pwd", "secret55");
        ((CheckBox) view(register, "zw_res2_chk_agreement")).setChecked(true);
        click(register, "zw_res2_btn_reg");
        assertHostLoggedIn("13800000005", "13800000005");

        // The second login uses a fresh code from the user_login scene on the original phone login
        // tab.
        hostUser = null;
        String loginCode = askCode(phoneLogin, "13800000005", "user_login");
        type(phoneLogin, "zw_res2_etx_verify_code", loginCode);
        click(phoneLogin, "zw_res2_btn_login");
        assertHostLoggedIn("13800000005", "13800000005");
    }

    @Test
    public void forgetPasswordThenLoginWithTheNewOne() throws Exception {
        // The account has a phone, which the forgot-password flow uses to send the code.
        server.addAccount("player06", "secret66").phone = "13800000006";
        ActivityController<FragmentContainerActivity> controller = openLogin(FragmentContainerActivity.class);
        FragmentContainerActivity login = controller.get();
        tab(login, "zw_res2_rbtn_tab_account_login");
        click(fragment(login, AccountLoginFragment.class), "zw_res2_ll_forget_pwd");
        FragmentCommonContainerActivity page = next(login, FragmentCommonContainerActivity.class);
        ForgetPwdFragment forget = fragment(page, ForgetPwdFragment.class);
        String code = askCode(forget, "13800000006", "forgot_password");
        type(forget, "zw_res2_etx_verify_code", code);
        type(forget, "zw_res2_etx_pwd", "newsecret6");
        click(forget, "zw_res2_btn_sure");
        await(() -> "修改成功,请重新登录".equals(toast()));
        assertEquals("newsecret6", server.account("player06").password);

        // After the success toast, the page starts an intent back to the login with FragmentType
        // 8.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals(8, back.getIntExtra("FragmentType", 0));
        // Delivered as a new intent to the same login screen, which then shows the account login
        // fragment.
        controller.newIntent(back);
        AccountLoginFragment accountLogin = fragment(login, AccountLoginFragment.class);
        // Only the password is typed; the uid assertion shows the account field already holds the
        // phone number.
        type(accountLogin, "zw_res2_etx_pwd", "newsecret6");
        click(accountLogin, "zw_res2_btn_login");
        assertHostLoggedIn("13800000006", "player06");
    }

    @Test
    public void savedLegacyAccountLogsInAgainFromTheSavedAccountScreen() throws Exception {
        server.addAccount("player07", "secret77");
        // Legacy credentials in these preferences make login open the saved-account screen,
        // prefilled with that user name.
        app.getSharedPreferences("jh_user_info", Context.MODE_PRIVATE).edit()
                .putString("user_name", "player07").putString("password", "secret77").commit();
        FragmentCommonContainerActivity page = openLogin(FragmentCommonContainerActivity.class).get();
        LoginFragment saved = fragment(page, LoginFragment.class);
        assertEquals("player07", ((EditText) view(saved, "zw_res2_etx_account")).getText().toString());
        click(saved, "zw_res2_btn_login");
        assertHostLoggedIn("player07", "player07");
    }

    @Test
    public void agreementPageLoadsItsUrl() throws Exception {
        FragmentContainerActivity login = openLogin(FragmentContainerActivity.class).get();
        // The agreement link on the one-key register fragment opens ProtocolFragment, whose
        // WebView loads the agreement URL.
        click(fragment(login, OneKeyRegisterFragment.class), "zw_res2_tv_protocol");
        FragmentCommonContainerActivity page = next(login, FragmentCommonContainerActivity.class);
        WebView web = view(fragment(page, ProtocolFragment.class), "zw_res2_common_webview");
        assertEquals("https://sdk-pages.example/page/agreement.html", shadowOf(web).getLastLoadedUrl());
    }
}
