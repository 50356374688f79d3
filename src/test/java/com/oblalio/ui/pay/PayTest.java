/*
 * Robolectric tests that drive the pay flow end to end against a local test server. A host adapter
 * logs a user in and calls pay, and the tests pick up each intent the flow starts and build the
 * resulting activity. They then drive the H5 pay page through the JavaScript interface registered
 * on its WebView and check what the server recorded. Two fields carry state between helpers and
 * assertions. host collects what the host's callbacks report, and user holds the login's extra
 * parameters, which are compared with order and bridge fields. Most tests run in the same order:
 * loginAndPay, next to find the started screen, bridge calls, then server checks; server,
 * activity, adapter, app, await and toast are inherited from HostHarness.
 */
package com.oblalio.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.dordavex.rh.channel.newrh.HostHarness;
import com.dordavex.rh.entity.GameRoleInfo;
import com.dordavex.rh.listener.RHPayLisenter;
import com.galneza.pay.SjyxPaymentInfo;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.action.LogicAction;
import com.oblalio.core.action.UiAction;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.pay.PayManager;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.ui.Js.PayJsInterface;
import com.oblalio.ui.floatview.CommonFragmentContainerActivity;
import com.oblalio.ui2.activity.PayDialogActivity;
import com.oblalio.ui2.activity.RealNameActivity;
import com.switfpass.pay.activity.PayPlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** Pay: the real-name check for pay, the H5 pay page and its JS bridge, the order request. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends HostHarness {
    /**
     * The URL the pay page must load first, compared with the WebView's last loaded URL rather
     * than with anything the order carries.
     */
    private static final String PAY_PAGE = "https://sdkh5.paygate.example/pay/";
    /**
     * Serves as the identity bound to accounts created with identity and as the number typed into
     * the real-name form, so the server's idcard can be checked against it afterwards.
     */
    private static final String ID_CARD = "11010119900307777X";
    /**
     * Records, in call order, "success" or "paid" from success callbacks and the message from
     * cancel or failure callbacks; tests compare it with a whole list, so an extra or missing
     * callback fails the assertion.
     */
    private final List<String> host = new ArrayList<>();
    /**
     * The extra parameters from the last loginThroughHost, read for access_token and user_id when
     * checking the order and the bridge's user info.
     */
    private Map<String, String> user;

    /** A user (with an identity bound, or not) logs in and the host pays, as a game does. */
    private void loginAndPay(String name, boolean identity, float yuan) throws Exception {
        StandInServer.Account account = server.addAccount(name, "secret1");
        // With identity off, both realname and idcard stay null, which makes pay route through the
        // real-name dialog (payer07) instead of opening the pay page directly.
        account.realname = identity ? "李四" : null;
        account.idcard = identity ? ID_CARD : null;
        // A user with a bound phone, so that no bind-phone screen follows the login.
        account.phone = String.format("139%08d", Math.abs(name.hashCode()) % 100000000);
        // The map is kept in the field so the tests can compare the token and user id the pay flow
        // sends.
        user = loginThroughHost(name, "secret1");
        // The bill number reaches the order as out_trade_no, and the amount is multiplied into
        // hundredths as total_charge, e.g. 4.99 becomes 499 in the first test.
        SjyxPaymentInfo info = new SjyxPaymentInfo();
        info.setBillNo("bill-" + name);
        info.setAmount(yuan);
        info.setProductId("gem60");
        info.setProductname("60 钻石");
        // The role id and zone id reappear in the order as role_id and server_id, as the bridge
        // and server assertions show.
        GameRoleInfo role = new GameRoleInfo();
        role.setRoleId("r7");
        role.setRoleName("勇者");
        role.setZoneId("s3");
        // The listener only appends to host, so each test states the expected callback outcome
        // through that list.
        adapter.pay(activity, null, info, role, new RHPayLisenter() {
            public void success(String msg) {
                host.add("success");
            }

            // The cancel message is stored as given, so failure text from the SDK can be asserted
            // verbatim.
            public void cancle(String msg) {
                host.add(msg);
            }
        });
    }

    /**
     * Always logs in with a bound identity so pay starts PayActivity directly, then builds it with
     * setup so its creation code loads the page and registers the bridge.
     */
    private PayActivity openPayPage(String name, float yuan) throws Exception {
        loginAndPay(name, true, yuan);
        return Robolectric.buildActivity(PayActivity.class, next(activity, PayActivity.class.getName())).setup().get();
    }

    /** The next screen that one started with that class name or intent data scheme, waiting for it. */
    private static Intent next(Activity from, String wanted) throws InterruptedException {
        // A one-element array lets the lambda hand back its result, since captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        await(() -> {
            // Each pass drains started intents until one matches; the ones skipped are consumed,
            // so later calls do not see them again.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                // Explicit intents are matched by class name, and implicit ones by URI scheme,
                // which is how the "weixin" view is found.
                String what = i.getComponent() != null ? i.getComponent().getClassName() : i.getScheme();
                // Assigning null for a mismatch keeps the loop condition true, so draining goes on
                // until the first match or an empty queue.
                found[0] = wanted.equals(what) ? i : null;
            }
            // This is the condition await waits on: true once a matching intent has been found.
            return found[0] != null;
        });
        return found[0];
    }

    private static WebView web(Activity page) {
        // The WebView is taken as the first child of the content frame; the cast fails if the page
        // lays out anything else first.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static PayJsInterface bridge(Activity page) {
        // Returns the object the page registered under the name "UnionSDK", which the tests call
        // directly in place of the page's script.
        return (PayJsInterface) shadowOf(web(page)).getJavascriptInterface("UnionSDK");
    }

    @Test
    public void payThroughThePlugInOpensThePayPageWithTheOrder() throws Exception {
        PayActivity page = openPayPage("payer01", 4.99f);
        PayInfo order = (PayInfo) page.getIntent().getSerializableExtra("pay_info");
        // 4.99 yuan arrives as 499 hundredths in the serialized pay_info extra.
        assertEquals(499, order.getTotal_charge());
        assertEquals("bill-payer01", order.getOutTradeNo());
        assertEquals(user.get("access_token"), order.getAccess_token());
        assertEquals("r7", order.getRole_id());
        assertEquals(PAY_PAGE, shadowOf(web(page)).getLastLoadedUrl());
        // Besides the URL, the load must carry this Referer header among its additional HTTP
        // headers.
        assertEquals("https://upload.vendor.example", shadowOf(web(page)).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void bridgeAnswersTheOrderTheUserAndTheDevice() throws Exception {
        PayJsInterface js = bridge(openPayPage("payer02", 2.10f));
        JSONObject order = new JSONObject(js.getPaymentInfo());
        // 2.10 becomes 210, read back from the JSON the bridge gives the script.
        assertEquals(210, order.getInt("total_charge"));
        assertEquals("s3", order.getString("server_id"));
        JSONObject payer = new JSONObject(js.getUserInfo());
        // The bridge reports the user under union_user_id and union_app_id, matching the login's
        // user_id and the harness's APP_ID.
        assertEquals(user.get("user_id"), payer.getString("union_user_id"));
        assertEquals(APP_ID, payer.getString("union_app_id"));
        JSONObject device = new JSONObject(js.getDeviceInfo());
        assertEquals(app.getPackageName(), device.getString("package_name"));
        assertEquals("android", device.getString("from"));
    }

    /** The order's page opens in the same pay screen (singleTop, onNewIntent), which backToGame then closes. */
    @Test
    public void invokePayTypeSendsTheOrderAndOpensTheReturnedPageInTheSameScreen() throws Exception {
        loginAndPay("payer03", true, 6.00f);
        ActivityController<PayActivity> screen = Robolectric.buildActivity(PayActivity.class,
                next(activity, PayActivity.class.getName())).setup();
        PayActivity page = screen.get();
        // Checks the manifest launch mode, because the test later delivers the order page as a new
        // intent to this same instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP,
                app.getPackageManager().getActivityInfo(new ComponentName(app, PayActivity.class), 0).launchMode);
        // Pay type 2 with extra JSON makes the bridge send the order to the server and then start
        // the page the server returns.
        bridge(page).invokePayType(2, "{\"coupon\":0}");
        Intent h5 = next(page, PayActivity.class.getName());
        // The server records order fields as strings, so 6.00 is stored as "600", while paid is a
        // boolean.
        Map<String, Object> order = server.order("bill-payer03");
        assertEquals("600", order.get("total_charge"));
        assertEquals("r7", order.get("role_id"));
        assertEquals("s3", order.get("server_id"));
        assertEquals("2", order.get("pay_type"));
        assertEquals(user.get("user_id"), order.get("user_id"));
        assertEquals(false, order.get("paid"));
        // Delivers the intent through onNewIntent on the existing instance, as singleTop would, so
        // the same WebView loads the h5pay URL for this bill.
        screen.newIntent(h5);
        assertEquals(server.url() + "/payapi/h5pay?out_trade_no=bill-payer03", shadowOf(web(page)).getLastLoadedUrl());
        bridge(page).backToGame();
        // backToGame finishes the pay screen that now shows the returned page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void weChatTypeStartsAWeixinView() throws Exception {
        PayActivity page = openPayPage("payer04", 1.00f);
        // Type 6 starts an implicit view intent with the "weixin" scheme instead of another
        // PayActivity, so next matches it by scheme.
        bridge(page).invokePayType(6, "{}");
        Intent view = next(page, "weixin");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("6", server.order("bill-payer04").get("pay_type"));
    }

    @Test
    public void orderWithAStaleTokenIsRefusedAndOpensNothing() throws Exception {
        PayActivity page = openPayPage("payer05", 1.00f);
        // Changing the account's token on the server makes the token carried in the order invalid.
        server.account("payer05").token = "stale";
        bridge(page).invokePayType(2, "{}");
        // The refusal from the server is shown as a toast, which the test waits for before
        // checking that nothing else happened.
        await(() -> "access_token 无效".equals(toast()));
        assertNull(server.order("bill-payer05"));
        // No order is stored and the page starts no screen after the refusal.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void backShowsTheQuitDialogAndCancelLeavesThePage() throws Exception {
        PayActivity page = openPayPage("payer06", 1.00f);
        // Back does not finish the page; it shows the quit dialog, whose continue button only
        // dismisses it.
        page.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        quit.findViewById(UIManager.getID(page, "zw_res2_btn_pay_continue")).performClick();
        assertFalse(quit.isShowing());
        assertFalse(page.isFinishing());
        // The script can open the same dialog through the bridge; its cancel button finishes the
        // page.
        bridge(page).showPayQuitDialog();
        ShadowDialog.getLatestDialog().findViewById(UIManager.getID(page, "zw_res2_btn_pay_cancel")).performClick();
        assertTrue(page.isFinishing());
    }

    /** Needs the account server's has_identity and identity_bind. */
    @Test
    public void userAskedForRealNameVerifiesThenReachesThePayPage() throws Exception {
        // Without a bound identity, pay first starts PayDialogActivity instead of the pay page.
        loginAndPay("payer07", false, 5.00f);
        PayDialogActivity dialog = Robolectric.buildActivity(PayDialogActivity.class,
                next(activity, PayDialogActivity.class.getName())).setup().get();
        // The dialog's right button leads to RealNameActivity.
        dialog.getWindow().getDecorView().findViewWithTag("zw_res2_dialog_pay_real_name_right_but").performClick();
        Intent realName = next(dialog, RealNameActivity.class.getName());
        assertEquals(18, realName.getIntExtra("real_name_end", 0));
        RealNameActivity screen = Robolectric.buildActivity(RealNameActivity.class, realName).setup().get();
        View form = screen.getWindow().getDecorView();
        ((EditText) form.findViewWithTag("zw_res2_real_name_name")).setText("张三");
        ((EditText) form.findViewWithTag("zw_res2_real_name_card")).setText(ID_CARD);
        // After the identity is sent, the flow continues to the pay page with the same order: 5.00
        // becomes 500.
        form.findViewWithTag("zw_res2_btn_real_name_send").performClick();
        Intent pay = next(screen, PayActivity.class.getName());
        assertEquals(500, ((PayInfo) pay.getSerializableExtra("pay_info")).getTotal_charge());
        assertEquals(ID_CARD, server.account("payer07").idcard);
    }

    /** The number of requests the server has had, once it has had none for a while. */
    private static int settled() throws InterruptedException {
        // now starts at -1, so the first pass never matches before and the loop runs at least
        // twice.
        int before;
        int now = -1;
        do {
            before = now;
            // The loop ends only when two sums taken 300 ms apart are equal, so a burst of
            // requests still in flight keeps it waiting.
            Thread.sleep(300);
            // Idling the main looper runs callbacks posted there, which may send further requests
            // before the next count.
            shadowOf(Looper.getMainLooper()).idle();
            // hits is read under the server's lock, the same lock tests hold to delay the server's
            // answers.
            synchronized (server) {
                now = server.hits.values().stream().mapToInt(Integer::intValue).sum();
            }
        } while (now != before);
        return now;
    }

    @Test
    public void payForAUserWithoutTokenFailsAndOpensNothing() throws Exception {
        initThroughHost();
        // The user has an id but no token, reported to the SDK as if it had logged in.
        UnionUserInfo info = new UnionUserInfo();
        info.setUnion_user_id("100001");
        UnionSDK.getInstance().onLoginRsp(activity, info);
        // Counting after the login's own requests settle gives a baseline, so the pay call can be
        // shown to add no request.
        int sent = settled();
        // Empties the queue of screens the login's checks started, so only a screen opened by pay
        // could remain.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens of the login's own checks
        }
        UnionSDK.getInstance().pay(activity, new PayInfo(), new UnionCallBack() {
            public void onSuccess(Object data) {
                host.add("success");
            }

            public void onFailure(String msg) {
                host.add(msg);
            }
        });
        // An unchanged count shows pay was refused before any request, with the failure message
        // reaching the callback.
        assertEquals(sent, settled());
        assertEquals(List.of("access_token can not be null"), host);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Needs the pay server's has_identity (data.has_identity). */
    @Test
    public void antiAddictionDialogOpensTheRealNamePage() throws Exception {
        // The account has no identity bound, which makes pay show the anti-addiction dialog.
        server.addAccount("payer09", "secret1");
        loginThroughHost("payer09", "secret1");
        // Calls LogicAction.pay directly with an empty order, skipping the host adapter.
        new LogicAction().pay(activity, UserManager.getInstance().getUserInfo(), new PayInfo());
        // The dialog appears asynchronously, so the test waits until the latest dialog holds the
        // continue button.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(UIManager.getID(app, "zw_res2_btn_pay_continue")) != null);
        ShadowDialog.getLatestDialog().findViewById(UIManager.getID(app, "zw_res2_btn_pay_continue")).performClick();
        // Continue opens the container screen with the real-name type, the user's name, an empty
        // id_card since none is bound, and is_from_pay set.
        Intent page = next(activity, CommonFragmentContainerActivity.class.getName());
        assertEquals("实名认证", page.getStringExtra("type"));
        assertEquals("payer09", page.getStringExtra("user_name"));
        assertEquals("", page.getStringExtra("id_card"));
        assertTrue(page.getBooleanExtra("is_from_pay", false));
    }

    @Test
    public void redirectPageLoadsItsUrlAndBackLeaves() throws Exception {
        new UiAction().invokePayRedirectUI(activity, server.url() + "/payapi/h5pay?out_trade_no=b1");
        // The first intent the redirect call started is built into the activity.
        PayRedirectActivity page = Robolectric.buildActivity(PayRedirectActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(server.url() + "/payapi/h5pay?out_trade_no=b1", shadowOf(web(page)).getLastLoadedUrl());
        // Back finishes the redirect page instead of navigating within its WebView.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void weChatPlatformPayEndsUnpaid() throws Exception {
        PayActivity page = openPayPage("payer11", 1.00f);
        // The token_id nested under swiftpass_info is passed on as an extra to the payment plugin
        // activity.
        JSONObject order = new JSONObject().put("swiftpass_info", new JSONObject().put("token_id", "tok1"));
        PayManager.getInstance().payPlatform(page, 6, order, new UnionCallBack() {
            public void onSuccess(Object data) {
                host.add("paid");
            }

            public void onFailure(String msg) {
                host.add(msg);
            }
        });
        // payPlatform starts the plugin for a result; the test builds the plugin, then feeds its
        // result code and intent back to the page.
        ShadowActivity.IntentForResult sent = shadowOf(page).getNextStartedActivityForResult();
        PayPlugin plugin = Robolectric.buildActivity(PayPlugin.class, sent.intent).setup().get();
        assertEquals("tok1", sent.intent.getStringExtra("token_id"));
        shadowOf(page).receiveResult(sent.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        // With that result, the pay manager reports failure with "unpaid" and never success.
        assertEquals(List.of("unpaid"), host);
    }
}
