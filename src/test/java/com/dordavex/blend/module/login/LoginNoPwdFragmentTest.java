/*
 * Drives the no-password login screen inside ContainerActivity against the HTTP server that
 * HostHarness starts once per class and resets after each test. setUpLogin turns off automatic
 * logon, sets showThirdState to 3, records every dispatched event type and registers player1 with
 * pw1 on the server. Each test saves its local account records before open(), because the screen
 * shows them as it is created.
 */
package com.dordavex.blend.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dordavex.blend.ContainerActivity;
import com.dordavex.blend.common.LoginInfo;
import com.dordavex.blend.config.AppConfig;
import com.dordavex.blend.event.EventDispatcher;
import com.dordavex.blend.user.UserManager2;
import com.dordavex.blend.utils.ResourceHelper;
import com.dordavex.rh.channel.newrh.HostHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginNoPwdFragmentTest extends HostHarness {
    /**
     * Event types seen by the listener this instance adds in setUpLogin, in dispatch order.
     */
    private final List<Integer> events = new ArrayList<>();
    private Activity page;

    @Before
    public void setUpLogin() {
        // false stops the screen from logging on by itself at open; the saved-account test turns
        // it back on.
        AppConfig.isFirst = false;
        AppConfig.showThirdState = 3;
        EventDispatcher.getInstance().addListener((type, data) -> events.add(type));
        server.secondSdkLogin.accounts.put("player1", "pw1");
    }

    private void open() {
        Intent intent = new Intent(app, ContainerActivity.class).putExtra("sj_login_info", new LoginInfo(APP_ID));
        // setup() runs the activity through create, start and resume, so the screen's views exist
        // when a test looks them up.
        page = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    private View view(String id) {
        return page.findViewById(ResourceHelper.getId(page, id));
    }

    private LoginNoPwdFragment fragment() {
        return (LoginNoPwdFragment) page.getFragmentManager().findFragmentById(ResourceHelper.getId(page, "contentFrame"));
    }

    @Test
    public void withoutSavedAccountLoginMakesAVisitorLogsOnSavesAndCloses() throws Exception {
        open();
        view("useelogin").performClick();
        await(page::isFinishing);
        assertEquals(Integer.valueOf(1), server.hits.get("/V9/Accounts/AccountVisitor"));
        assertEquals(Integer.valueOf(1), server.hits.get("/V9/Accounts/LogOn"));
        String account = UserManager2.getInstance().getRecords().get(0).account;
        // The new visitor's record comes first, and its saved password is the one the server holds
        // for that account.
        assertEquals(server.secondSdkLogin.accounts.get(account), UserManager2.getInstance().getRecords().get(0).password);
        assertEquals(List.of(49001), events);
    }

    @Test
    public void savedAccountIsFilledInAndLogsOnByItself() throws Exception {
        UserManager2.getInstance().saveRecord("player1", "pw1", "1");
        // Set after the record is saved but before open, so the screen fills the account in and
        // logs on without a click.
        AppConfig.isFirst = true;
        open();
        assertEquals("player1", ((TextView) view("usernamedt")).getText().toString());
        // idle() alone runs only tasks already due, so the clock is moved 100 ms ahead for work
        // the screen posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(page::isFinishing);
        assertNull(server.hits.get("/V9/Accounts/AccountVisitor"));
        assertEquals(List.of(49001), events);
    }

    @Test
    public void refusedPasswordShowsLoginFailed() throws Exception {
        // The saved password differs from the pw1 the server holds, so the logon is refused.
        UserManager2.getInstance().saveRecord("player1", "wrong", "1");
        open();
        view("useelogin").performClick();
        await(() -> "登录失败：密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void pullDownListsSavedAccountsAndPickingOneFillsItIn() {
        UserManager2.getInstance().saveRecord("player1", "pw1", "1");
        UserManager2.getInstance().saveRecord("player2", "pw2", "2");
        open();
        view("sjpulldown").performClick();
        ListView list = fragment().accountPopup.getListView();
        assertEquals(2, list.getAdapter().getCount());
        // Of the two rows, player1, which was saved first, is at position 1.
        assertEquals("player1", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        list.performItemClick(null, 1, 1);
        assertEquals("player1", ((TextView) view("usernamedt")).getText().toString());
        assertEquals("pw1", fragment().loginPassword);
        assertFalse(fragment().accountPopup.isShowing());
    }

    @Test
    public void thirdStateHidesWhatItsBitsLeaveOut() {
        // This overrides setUpLogin's 3 before open: with 1 the QQ row shows and the WeChat row is
        // gone.
        AppConfig.showThirdState = 1;
        open();
        assertEquals(View.VISIBLE, view("rl_container_qq").getVisibility());
        assertEquals(View.GONE, view("rl_container_wechat").getVisibility());
    }

    @Test
    public void fiveQuickTapsOnTheVersionShowIt() {
        open();
        for (int i = 0; i < 5; i++) {
            view("fl_tosatver").performClick();
        }
        assertEquals("外部版本号是：8.0.1", ShadowToast.getTextOfLatestToast());
    }
}
