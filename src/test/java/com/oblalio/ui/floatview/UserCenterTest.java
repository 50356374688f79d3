/*
 * These tests log a user in through the host, show the float window, and drive the user centre,
 * feedback, gift, welfare and account pages it opens, checking both screen text and the server's
 * stored account. loginAndResume binds a FloatViewService by hand, logs in, resumes the game and
 * finds the FloatView among the window manager's views. destroyGame runs onDestroy after each
 * test. open drains started intents until one for the wanted class appears and builds that screen,
 * so screens started along the way are passed over. rows and row read and click the user centre's
 * list by title, which is how most account tests reach their page.
 */
package com.oblalio.ui.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordavex.rh.channel.newrh.HostHarness;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.usercenter.widget.FloatView;
import com.oblalio.core.usercenter.widget.FloatViewService;
import com.oblalio.ui.Js.CommonJsInterface;
import com.oblalio.ui.Js.ServiceJsInterface;
import com.oblalio.ui.activity.CommonWebviewActivity;
import com.sdk.invoke.InvokeUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** The float window after a login, and the user centre, feedback and gift pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends HostHarness {
    /**
     * Every login uses this password; it is also the old password the reset test types and the one
     * given to addAccount.
     */
    private static final String PASSWORD = "secret1";

    /** Android's part of binding the float service, a login through the host, the game's onResume. */
    private FloatView loginAndResume(String name) throws Exception {
        // The service is created outside any binding, and its binder is registered so that a
        // bindService for this intent connects to it.
        FloatViewService service = Robolectric.buildService(FloatViewService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, FloatViewService.class),
                new ComponentName(app, FloatViewService.class), service.onBind(null));
        loginThroughHost(name, PASSWORD);
        // The float window is looked up only after the game's onResume.
        adapter.onResume(activity);
        return floatView();
    }

    /** The game's onDestroy, which also stops the float window's fade timer before the next test. */
    @After
    public void destroyGame() {
        adapter.onDestroy(activity);
    }

    private FloatView floatView() {
        // Robolectric's window manager shadow lists the views added to the window; the first
        // FloatView is returned, or null when none remain.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View view : windows.getViews()) {
            if (view instanceof FloatView) {
                return (FloatView) view;
            }
        }
        return null;
    }

    /** Builds the next started screen of that class; others the login may open are passed over. */
    private <T extends Activity> T open(Class<T> cls) throws Exception {
        // One-element array so the lambda can hand out the matching intent.
        final Intent[] next = new Intent[1];
        await(() -> {
            Intent intent;
            // Each pass consumes started intents; the ones that don't match are dropped and cannot
            // be opened later.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                // Intents without a component, such as an implicit ACTION_VIEW, are skipped.
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    private static <V extends View> V view(Activity screen, String id) {
        return screen.findViewById(UIManager.getID(screen, id));
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity screen, String id, String text) {
        ((TextView) view(screen, id)).setText(text);
    }

    private static void click(Activity screen, String id) {
        view(screen, id).performClick();
    }

    private static void tap(FloatView floatView) {
        // A DOWN and an UP at the same point (5, 5), with no move in between, on the window's root
        // child.
        View root = floatView.getChildAt(0);
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The float menu's account entry: the user centre, once its rows have come. */
    private AccountActivity userCentre(String name) throws Exception {
        FloatView floatView = loginAndResume(name);
        floatView.findViewById(UIManager.getID(app, "ll_account")).performClick();
        AccountActivity centre = open(AccountActivity.class);
        // The list's adapter is set once the rows have arrived, so the test waits for it before
        // reading rows.
        await(() -> ((ListView) view(centre, "zw_float_btn_account_listView")).getAdapter() != null);
        return centre;
    }

    /** Each row's title and, where shown, its state, as the list draws them. */
    private static List<String> rows(AccountActivity centre) {
        ListView list = view(centre, "zw_float_btn_account_listView");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh with no convertView, so rows that are off screen are read
            // too.
            View row = list.getAdapter().getView(i, null, list);
            TextView state = row.findViewById(UIManager.getID(centre, "zw_float_btn_account_item_bindPhone"));
            String title = ((TextView) row.findViewById(UIManager.getID(centre, "zw_float_btn_account_item_name"))).getText().toString();
            // The state is appended only when visible, e.g. "手机绑定" + " " + "未绑定"; trim drops the
            // trailing space when the state text is empty.
            rows.add(state.getVisibility() == View.VISIBLE ? (title + " " + state.getText()).trim() : title);
        }
        return rows;
    }

    private static void row(AccountActivity centre, String title) {
        ListView list = view(centre, "zw_float_btn_account_listView");
        // Rows are matched by their first word, the title, so "手机绑定 未绑定" matches "手机绑定".
        int position = rows(centre).stream().map(r -> r.split(" ")[0]).toList().indexOf(title);
        list.performItemClick(null, position, position);
    }

    @Test
    public void floatWindowShowsOnResumeHidesOnPauseGoesOnDestroy() throws Exception {
        FloatView floatView = loginAndResume("player01");
        assertEquals(View.VISIBLE, floatView.getVisibility());
        adapter.onPause(activity);
        // onPause hides the window as GONE, and onResume shows it again.
        assertEquals(View.GONE, floatView.getVisibility());
        adapter.onResume(activity);
        assertEquals(View.VISIBLE, floatView.getVisibility());
        // The logo follows a sideways drag.
        View root = floatView.getChildAt(0);
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A 100-pixel sideways move, from x 5 to x 105, leaves the window's layout x at 100.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 105, 5, 0));
        assertEquals(100, ((WindowManager.LayoutParams) floatView.getLayoutParams()).x);
        // Destroyed while its fade is pending, it runs nothing on the removed window.
        adapter.onDestroy(activity);
        // Idling after onDestroy runs any pending posts; floatView() returning null shows the
        // window was removed.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(floatView());
    }

    @Test
    public void menuOpensFeedbackAndGiftAndShowsVipOnlyToVip() throws Exception {
        FloatView floatView = loginAndResume("player02");
        // One tap opens the menu; for an account that is not VIP the VIP entry stays GONE.
        tap(floatView);
        assertEquals(View.VISIBLE, floatView.findViewById(UIManager.getID(app, "ll_menu")).getVisibility());
        assertEquals(View.GONE, floatView.findViewById(UIManager.getID(app, "ll_vip")).getVisibility());

        floatView.findViewById(UIManager.getID(app, "ll_feedback")).performClick();
        FeedbackActivity feedback = open(FeedbackActivity.class);
        assertEquals("800012345", ((TextView) view(feedback, "zw_feedback_tv_qq_1")).getText().toString());
        assertEquals("4000-123-456", ((TextView) view(feedback, "zw_feedback_tv_tel_1")).getText().toString());
        TextView tel2 = view(feedback, "zw_feedback_tv_tel_2");
        assertEquals("020-12345678 " + View.VISIBLE, tel2.getText() + " " + tel2.getVisibility());

        // The account is marked VIP on the server before the gift page opens; the next tap then
        // shows the VIP entry.
        server.account("player02").vip = true;
        floatView.findViewById(UIManager.getID(app, "ll_gift")).performClick();
        CommonWebviewActivity gift = open(CommonWebviewActivity.class);
        assertEquals("游戏礼包", gift.getTitle().toString());
        // The gift entry opens the common web page on the server's gift.html.
        assertEquals(server.url() + "/page/gift.html", shadowOf((WebView) view(gift, "zw_common_webview")).getLastLoadedUrl());
        tap(floatView);
        assertEquals(View.VISIBLE, floatView.findViewById(UIManager.getID(app, "ll_vip")).getVisibility());
    }

    @Test
    public void answersWithoutTheUiObjectShowNoEntries() throws Exception {
        FloatView floatView = loginAndResume("player10");
        // Pending calls and posts finish, and the screens the login opened are drained, so the
        // later null check sees only what the gift click starts.
        awaitCalls();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // passes over the screens the login opened
        }
        // From here the server leaves out the "ui" object in its answers: the gift click starts
        // nothing, the user centre hides its scroll view and the welfare list gets no adapter.
        server.omit = "ui";
        floatView.findViewById(UIManager.getID(app, "ll_gift")).performClick();
        awaitCalls();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        floatView.findViewById(UIManager.getID(app, "ll_account")).performClick();
        AccountActivity centre = open(AccountActivity.class);
        awaitCalls();
        assertEquals(View.GONE, view(centre, "zw_scrollView1").getVisibility());
        new InvokeUi().invokeWelfare(app);
        WelfareActivity welfare = open(WelfareActivity.class);
        awaitCalls();
        assertNull(((ListView) view(welfare, "zw_float_btn_account_listView")).getAdapter());
    }

    @Test
    public void userCentreListsTheUsersRowsAndItsLogoutReachesTheHost() throws Exception {
        AccountActivity centre = userCentre("player03");
        assertEquals("账号：player03", ((TextView) view(centre, "zw_float_btn_account_user_name")).getText().toString());
        // A fresh account shows these five rows, with no phone bound and no real name verified.
        assertEquals(List.of("修改密码", "手机绑定 未绑定", "实名认证 未认证", "找回密码", "充值记录"), rows(centre));
        // A scroll that starts on the list reaches the list's own intercept.
        ListView list = view(centre, "zw_float_btn_account_listView");
        View first = list.getChildAt(0);
        // The DOWN lands halfway down the first row, and the MOVE goes 100 pixels lower, 10 ms
        // later.
        list.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, first.getBottom() / 2f, 0));
        list.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, first.getBottom() / 2f + 100, 0));
        // Without a bound phone, finding the password only shows a toast.
        row(centre, "找回密码");
        assertEquals("请先绑定手机", toast());
        row(centre, "充值记录");
        // The recharge record row opens the common web page with the server's recharge_record.html
        // as its type_url extra.
        assertEquals(server.url() + "/page/recharge_record.html", open(CommonWebviewActivity.class).getIntent().getStringExtra("type_url"));

        // One-element array so the lambda can set the flag.
        final boolean[] loggedOut = new boolean[1];
        adapter.setLogoutLisenter(() -> loggedOut[0] = true);
        // The logout button reaches the host's logout listener and finishes the user centre; after
        // the game resumes, the float window stays GONE.
        click(centre, "zw_float_btn_account_sa");
        await(() -> loggedOut[0]);
        assertTrue(centre.isFinishing());
        adapter.onResume(activity);
        assertEquals(View.GONE, floatView().getVisibility());
    }

    @Test
    public void resetPasswordNeedsTheOldOneAndTheNewOneLogsIn() throws Exception {
        row(userCentre("player04"), "修改密码");
        CommonFragmentContainerActivity page = open(CommonFragmentContainerActivity.class);
        assertEquals("您的账号：player04", ((TextView) view(page, "zw_float_btn_account_reset_pass_user_name")).getText().toString());
        // The new password is typed twice to match; only the old password is changed between the
        // two submits.
        type(page, "zw_float_btn_account_reset_pass_old_pass", "wrong1");
        type(page, "zw_float_btn_account_reset_pass_new_pass", "newpass1");
        type(page, "zw_float_btn_account_reset_pass_new_pass_two", "newpass1");
        click(page, "zw_reset_pwd_btn_submit");
        await(() -> "原密码错误".equals(toast()));
        type(page, "zw_float_btn_account_reset_pass_old_pass", PASSWORD);
        click(page, "zw_reset_pwd_btn_submit");
        await(() -> "修改密码成功".equals(toast()));
        assertTrue(page.isFinishing());

        // A new login with the new password shows that the server now holds it.
        UserInfo user = new UserInfo();
        user.setUserAccount("player04");
        user.setPassword("newpass1");
        // Holds "ok" or the failure message, so a failing login shows its message in the
        // assertion.
        final String[] result = new String[1];
        // Logs in directly through AccountManager with type 1, without going through any screen.
        new AccountManager().login(activity, user, 1, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                result[0] = "ok";
            }

            @Override
            public void onFailure(String msg) {
                result[0] = msg;
            }
        });
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);
    }

    /** Needs the stand-in's user/{uid}?_action=phone_bind, which issue 5 brings. */
    @Test
    public void bindPhoneFromTheUserCentre() throws Exception {
        AccountActivity centre = userCentre("player05");
        row(centre, "手机绑定");
        CommonFragmentContainerActivity page = open(CommonFragmentContainerActivity.class);
        // The server records each code it sends by phone number and action; the test types back
        // the code sent for "phone_bind".
        type(page, "zw_float_btn_account_bind_phone_number", "13800000005");
        click(page, "zw_float_btn_account_bind_phone_get_code");
        await(() -> server.sentCode("13800000005", "phone_bind") != null);
        type(page, "zw_float_btn_account_bind_phone_code", server.sentCode("13800000005", "phone_bind"));
        click(page, "zw_bind_btn_submit");
        // The user centre's row changes to bound, and the server stores the phone on the account.
        await(() -> rows(centre).contains("手机绑定 已绑定"));
        assertEquals("13800000005", server.account("player05").phone);
        assertTrue(page.isFinishing());
    }

    @Test
    public void changePhoneThroughUnbindThenTheNewPhone() throws Exception {
        // The account is made with a phone already bound, so the page opens in unbind mode and
        // shows the number masked.
        server.addAccount("player06", PASSWORD).phone = "13800000006";
        row(userCentre("player06"), "手机绑定");
        CommonFragmentContainerActivity page = open(CommonFragmentContainerActivity.class);
        assertEquals("138****0006", ((TextView) view(page, "zw_float_btn_account_bind_phone_number")).getText().toString());
        click(page, "zw_float_btn_account_bind_phone_get_code");
        await(() -> server.sentCode("13800000006", "phone_disbind") != null);
        // "123" has only three digits; the toast is read at once, without waiting, after the
        // submit.
        type(page, "zw_float_btn_account_bind_phone_code", "123");
        click(page, "zw_bind_btn_submit");
        assertEquals("验证码为4位数字哦～", toast());
        type(page, "zw_float_btn_account_bind_phone_code", server.sentCode("13800000006", "phone_disbind"));
        click(page, "zw_bind_btn_submit");
        // A correct unbind code swaps ExBindPhoneFragment into the container for the new number.
        await(() -> page.getSupportFragmentManager().findFragmentById(UIManager.getID(page, "zw_container_layout_main_frame")) instanceof ExBindPhoneFragment);

        type(page, "zw_float_btn_account_bind_phone_number", "13900000006");
        click(page, "zw_float_btn_account_bind_phone_get_code");
        // The new number's code is requested with the "phone_bind" action.
        await(() -> server.sentCode("13900000006", "phone_bind") != null);
        type(page, "zw_float_btn_account_bind_phone_code", server.sentCode("13900000006", "phone_bind"));
        click(page, "zw_bind_btn_submit");
        await(page::isFinishing);
        assertEquals("13900000006", server.account("player06").phone);
    }

    /** Needs the stand-in's user/{uid}?_action=identity_bind, which issue 5 brings. */
    @Test
    public void realNameFromTheUserCentre() throws Exception {
        AccountActivity centre = userCentre("player07");
        row(centre, "实名认证");
        CommonFragmentContainerActivity page = open(CommonFragmentContainerActivity.class);
        type(page, "zw_float_btn_account_real_name_name", "张三");
        // After saving, the row changes to verified and the server stores this ID number on the
        // account.
        type(page, "zw_float_btn_account_real_name_number", "11010519491231002X");
        click(page, "zw_real_name_btn_save");
        await(() -> rows(centre).contains("实名认证 已认证"));
        assertEquals("11010519491231002X", server.account("player07").idcard);
        assertTrue(page.isFinishing());
    }

    @Test
    public void findPasswordWithTheBoundPhone() throws Exception {
        // Finding the password needs a bound phone, so the account is made with one before login.
        server.addAccount("player08", PASSWORD).phone = "13800000008";
        row(userCentre("player08"), "找回密码");
        FindPwdActivity page = open(FindPwdActivity.class);
        // No phone number is typed; the code goes to the phone already bound to the account.
        click(page, "zw_find_et_get_code");
        await(() -> server.sentCode("13800000008", "forgot_password") != null);
        type(page, "zw_find_et_tel_code", server.sentCode("13800000008", "forgot_password"));
        type(page, "zw_find_et_new_pwd", "found123");
        click(page, "zw_find_btn_submit");
        await(page::isFinishing);
        // The server's password for the account becomes the one typed on this page.
        assertEquals("found123", server.account("player08").password);
    }

    @Test
    public void welfarePageListsTheGifts() throws Exception {
        loginAndResume("player09");
        new InvokeUi().invokeWelfare(app);
        WelfareActivity welfare = open(WelfareActivity.class);
        ListView list = view(welfare, "zw_float_btn_account_listView");
        await(() -> list.getAdapter() != null);
        assertEquals("账号：player09", ((TextView) view(welfare, "zw_float_btn_account_user_name")).getText().toString());
        // The first gift row opens the common web page on gift.html.
        list.performItemClick(null, 0, 0);
        assertEquals(server.url() + "/page/gift.html", open(CommonWebviewActivity.class).getIntent().getStringExtra("type_url"));
    }

    @Test
    public void webBridgesOpenTheBindPhonePageAndQqChat() throws Exception {
        initThroughHost();
        // This test only initialises through the host, with no login, before opening a common web
        // page titled "常见问题".
        new InvokeUi().invokeCommonWebview(app, "常见问题");
        CommonWebviewActivity page = open(CommonWebviewActivity.class);
        WebView web = view(page, "zw_common_webview");
        ((CommonJsInterface) shadowOf(web).getJavascriptInterface("ZKNSDK")).bindPhone();
        CommonFragmentContainerActivity bind = open(CommonFragmentContainerActivity.class);
        assertEquals("手机绑定", ((TextView) view(bind, "zw_float_btn_account_title")).getText().toString());
        assertTrue(bind.getSupportFragmentManager().findFragmentById(UIManager.getID(bind, "zw_container_layout_main_frame")) instanceof BindPhoneFragment);

        // A chat link with the scheme the chat bridge passes on.
        String chat = "mqqwpa://im/chat?chat_type=wpa&uin=800012345";
        ((ServiceJsInterface) shadowOf(web).getJavascriptInterface("UnionSDK_Service")).invokeQQChat(chat);
        // The "UnionSDK_Service" bridge starts an ACTION_VIEW intent whose data is exactly the
        // link it was given.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + chat, intent.getAction() + " " + intent.getDataString());
    }
}
