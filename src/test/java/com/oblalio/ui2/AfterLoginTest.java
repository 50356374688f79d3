/*
 * Robolectric tests of what happens after the host's loginResult: the real-name screen, the
 * bind-phone screen (container type 14) and its do-not-remind choice, switching user to a logout,
 * and the bind check's handling of an answer it cannot read. Each test logs in through the harness
 * and finds the next started screen of a class with started, then builds it with open. It fills
 * fields found by tag or id name, clicks, waits with awaitCalls and reads the account back from
 * the server. started consumes every intent it passes over, so each call sees only screens started
 * since the previous one.
 */
package com.oblalio.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dordavex.rh.channel.newrh.HostHarness;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.ui2.activity.RealNameActivity;
import com.oblalio.ui3.activity.FragmentCommonContainerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import standin.StandInServer;

/** The checks after the host's loginResult: real name, bind phone; and switching user. */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest extends HostHarness {
    /**
     * Bound to accounts by identified and typed into the real-name form, then compared with the
     * server's idcard.
     */
    private static final String CARD = "11010519491231002X";

    @Test
    public void realNameShowsTheTipThenBindsAndMovesOnToBindPhone() throws Exception {
        // The returned map holds user_id and access_token, which the bind-phone screen must
        // receive unchanged.
        Map<String, String> ext = loginThroughHost("player01", "secret1");
        Activity realName = open(started(activity, RealNameActivity.class), RealNameActivity.class);
        assertEquals("根据国家规定，游戏用户需完成实名认证", text(realName, "zw_res2_real_name_msg"));

        // After a valid submit the server holds both name and card, the real-name screen finishes,
        // and it starts the bind-phone screen itself.
        submit(realName, CARD);
        StandInServer.Account account = server.account("player01");
        assertEquals("张三", account.realname);
        assertEquals(CARD, account.idcard);
        assertTrue(realName.isFinishing());
        Intent bind = started(realName, FragmentCommonContainerActivity.class);
        assertEquals(14, bind.getIntExtra("type", 0));
        assertEquals(ext.get("access_token"), bind.getStringExtra("access_token"));
        assertEquals(ext.get("user_id"), bind.getStringExtra("user_id"));
    }

    @Test
    public void invalidIdCardShowsTheMessageAndSendsNothing() throws Exception {
        loginThroughHost("player02", "secret2");
        Activity realName = open(started(activity, RealNameActivity.class), RealNameActivity.class);
        // The request count before the submit; a 16-character card is rejected on the device, so
        // the count must not change.
        int sent = sent();
        submit(realName, "1101051949123100");
        assertEquals("身份证格式不正确", toast());
        assertEquals(sent, sent());
        assertNull(server.account("player02").idcard);
    }

    @Test
    public void bindingAPhoneEndsTheScreenAndABoundUserSeesNoBindScreen() throws Exception {
        // The account has an identity but no phone, so the first post-login screen is bind-phone.
        Map<String, String> ext = identified("player03");
        Activity bind = open(started(activity, FragmentCommonContainerActivity.class), FragmentCommonContainerActivity.class);
        ((TextView) find(bind, "zw_res2_etx_phone")).setText("13800138000");
        find(bind, "zw_res2_btn_get_verify_code").performClick();
        // Waits until the code request has reached the server, so sentCode can return the code to
        // type.
        awaitCalls();
        ((TextView) find(bind, "zw_res2_etx_verify_code")).setText(server.sentCode("13800138000", "phone_bind"));
        find(bind, "zw_res2_btn_bind_phone").performClick();
        awaitCalls();
        assertTrue(bind.isFinishing());
        assertEquals("13800138000", server.account("player03").phone);

        // Logging in again as the same user now finds a bound phone, so no bind screen is started.
        loginAgain(ext);
        assertNull(started(activity, FragmentCommonContainerActivity.class));
    }

    @Test
    public void bindAnsweredAfterTheScreenIsLeftStillBinds() throws Exception {
        identified("player07");
        ActivityController<FragmentCommonContainerActivity> bind = Robolectric.buildActivity(FragmentCommonContainerActivity.class,
                started(activity, FragmentCommonContainerActivity.class)).setup();
        ((TextView) find(bind.get(), "zw_res2_etx_phone")).setText("13800138007");
        find(bind.get(), "zw_res2_btn_get_verify_code").performClick();
        awaitCalls();
        ((TextView) find(bind.get(), "zw_res2_etx_verify_code")).setText(server.sentCode("13800138007", "phone_bind"));
        // Holding the server's lock delays its answer until the screen is destroyed; awaitCalls
        // after the block lets the answer through, and the phone must still be bound.
        synchronized (server) {
            // The stand-in answers only once the screen is gone.
            find(bind.get(), "zw_res2_btn_bind_phone").performClick();
            bind.pause().stop().destroy();
        }
        awaitCalls();
        assertEquals("13800138007", server.account("player07").phone);
    }

    @Test
    public void nextTimeDoNotRemindKeepsTheBindScreenAway() throws Exception {
        Map<String, String> ext = identified("player04");
        Activity bind = open(started(activity, FragmentCommonContainerActivity.class), FragmentCommonContainerActivity.class);
        // Ticking next_remind and leaving with back must persist, so the next login starts no bind
        // screen even though no phone is bound.
        find(bind, "zw_res2_chk_next_remind").performClick();
        bind.onBackPressed();
        loginAgain(ext);
        assertNull(started(activity, FragmentCommonContainerActivity.class));
    }

    @Test
    public void switchUserAfterLoginReachesLogoutSuccess() throws Exception {
        loginThroughHost("player05", "secret5");
        // A login through the host sets the is_login preference, which switching user must clear.
        assertTrue(PreferenceUtil.getBoolean(app, "is_login"));
        final boolean[] out = new boolean[1];
        // The logout listener sets the flag the test waits on after switchUser.
        adapter.setLogoutLisenter(() -> out[0] = true);
        adapter.switchUser(activity, "");
        await(() -> out[0]);
        assertFalse(PreferenceUtil.getBoolean(app, "is_login"));
    }

    @Test
    public void anUnreadableBindCheckReachesOnFailure() throws Exception {
        Map<String, String> ext = identified("player06");
        // The server leaves is_bind out of its answer, so checkBindTel must report its parse
        // failure instead of a result.
        server.omit = "is_bind";
        UserInfo user = new UserInfo();
        user.setUid(ext.get("user_id"));
        user.setToken(ext.get("access_token"));
        final String[] failure = new String[1];
        new AccountManager().checkBindTel(user, new UnionCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean bound) {
                // A success writes a distinct "bound: " string, so landing on the wrong path shows
                // up in the assertion text.
                failure[0] = "bound: " + bound;
            }

            @Override
            public void onFailure(String msg) {
                failure[0] = msg;
            }
        });
        await(() -> failure[0] != null);
        assertEquals("数据解释错误", failure[0]);
    }

    /** Logs in a user who has bound an identity but no phone, and waits for the checks. */
    private Map<String, String> identified(String name) throws Exception {
        // Only idcard is set, leaving the phone unbound so the bind check opens its screen.
        server.addAccount(name, "secret0").idcard = CARD;
        Map<String, String> ext = loginThroughHost(name, "secret0");
        // Waits for the login's checks so the bind screen's intent is queued before the caller
        // looks for it.
        awaitCalls();
        return ext;
    }

    /** The host's loginResult once more for the same user, then the checks it runs. */
    private void loginAgain(Map<String, String> ext) throws Exception {
        // Result code 0 and ExtParam wrapping the same login map replay the host's login for that
        // user.
        adapter.loginResult(0, "", new JSONObject().put("ExtParam", new JSONObject(ext)));
        awaitCalls();
    }

    private static void submit(Activity realName, String card) throws Exception {
        ((TextView) realName.getWindow().getDecorView().findViewWithTag("zw_res2_real_name_name")).setText("张三");
        ((TextView) realName.getWindow().getDecorView().findViewWithTag("zw_res2_real_name_card")).setText(card);
        realName.getWindow().getDecorView().findViewWithTag("zw_res2_btn_real_name_send").performClick();
        // Waits for the submit's request and its answer before the caller inspects the server or
        // the screens.
        awaitCalls();
    }

    private static int sent() {
        // Totals the hit counts over all request paths the server has seen.
        return server.hits.values().stream().mapToInt(Integer::intValue).sum();
    }

    /**
     * The latest screen of that class started since the last look, or null; the container's login
     * screen (type 15, opened by login when an account is stored) is passed over.
     */
    private static Intent started(Activity from, Class<?> cls) throws Exception {
        // Waiting first makes screens started by pending answers visible in the queue.
        awaitCalls();
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            // A missing type extra defaults to 14, so real-name intents without a type still match
            // while type 15 is skipped.
            if (intent.getComponent().getClassName().equals(cls.getName()) && intent.getIntExtra("type", 14) == 14) {
                return intent;
            }
        }
        return null;
    }

    private static <T extends Activity> T open(Intent intent, Class<T> cls) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static View find(Activity screen, String id) {
        // Resolves the view id by its resource name at run time, unlike the tag lookups used for
        // other fields.
        return screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
    }

    private static String text(Activity screen, String tag) {
        return ((TextView) screen.getWindow().getDecorView().findViewWithTag(tag)).getText().toString();
    }
}
