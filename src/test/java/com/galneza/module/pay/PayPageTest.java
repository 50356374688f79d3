/*
 * These tests drive the recharge page inside PayContainerActivity for one bill of amount 6 and
 * check what it shows and what each pay type does. openPage marks a user as logged in, then open
 * builds the container with a SjyxPaymentInfo extra. It takes the fragment tagged "pay" and waits
 * for its pay types before any test body runs. Helpers find views by resource name through
 * ResUtils, pick pay types by label, read the fragment on top of android.R.id.content, and take
 * the last order the server recorded. Several tests compare that order's fields with what the page
 * sent.
 */
package com.galneza.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.dordavex.blend.ContainerActivity;
import com.dordavex.blend.common.LoginInfo;
import com.dordavex.blend.user.UserManager2;
import com.dordavex.blend.utils.ResourceHelper;
import com.dordavex.rh.channel.newrh.HostHarness;
import com.galneza.config.AppConfig;
import com.galneza.controller.PayContainerActivity;
import com.galneza.module.BaseFragment;
import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.ResUtils;
import com.galneza.wight.ConfirmDialog;
import com.swiftfintech.pay.activity.PayPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The recharge page, started by its container Activity for a 6 yuan payment, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayPageTest extends HostHarness {
    /**
     * The container activity built in open; a second call to open replaces it, as the login test
     * does.
     */
    private Activity page;
    /**
     * Tests read this fragment's package-visible fields (payTypes, couponResult, couponDialog,
     * payment, loadingDialog) directly instead of going through the screen.
     */
    private PayFragment pay;

    @Before
    public void openPage() throws Exception {
        // The user is set before open so the page starts as logged-in "tester"; the login test
        // clears both fields to go through the login screen instead.
        UserManager.getInstance().getUserInfo().userName = "tester";
        UserManager.getInstance().getUserInfo().loggedIn = true;
        open();
    }

    private void open() throws Exception {
        // Bill B100 with amount 6; the amount is what the page later formats as "￥6.0".
        SjyxPaymentInfo payment = new SjyxPaymentInfo();
        payment.setBillNo("B100");
        payment.setAmount(6);
        payment.setProductname("60钻石");
        Intent intent = new Intent(app, PayContainerActivity.class).putExtra(BaseFragment.PAYMENT, payment);
        // setup() takes the activity through create, start and resume, so the pay fragment is
        // already attached when it is looked up.
        page = Robolectric.buildActivity(PayContainerActivity.class, intent).setup().get();
        // The cast requires the fragment tagged "pay" to be a PayFragment.
        pay = (PayFragment) page.getFragmentManager().findFragmentByTag("pay");
        // choose and the grid count both read payTypes, so the test waits until it has entries.
        await(() -> !pay.payTypes.isEmpty());
    }

    @After
    public void reopenChannels() {
        // Only the web pay test adds a closed channel; clearing it after every test keeps that
        // channel open for the rest.
        server.secondSdkPay.closed.clear();
    }

    @Test
    public void pageShowsAmountPayTypesAndBalance() throws Exception {
        // The amount 6 is shown as a decimal, "6.0", both in the header and in the amount to pay.
        assertEquals("充值金额：￥6.0", text("tv_amount"));
        assertEquals("￥6.0", text("tv_pay_amount"));
        // The grid holds one cell per pay type, eleven for this bill.
        assertEquals(11, ((GridView) view("grid")).getAdapter().getCount());
        // The balance line is checked only once it becomes visible; it reports a balance of 0.
        await(() -> view("tv_info").getVisibility() == View.VISIBLE);
        assertEquals("您当前拥有0平台币", text("tv_info"));
    }

    @Test
    public void platformCoinPayEndsInTheAnswerAndClosesThePage() throws Exception {
        // With a balance of 0, choosing the platform coin ends in the page finishing and a toast
        // about the balance.
        choose("平台币");
        // The toast is read only after the page finishes.
        await(page::isFinishing);
        assertEquals("平台币余额不足", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the coupon dialog, as the user does by tapping the coupon box. */
    private AlertDialog couponDialog() throws Exception {
        // The first tap starts the coupon lookup; the test waits for couponResult before looking
        // for the dialog.
        view("layout_coupon").performClick();
        await(() -> pay.couponResult != null);
        // If the first tap made no dialog, a second tap opens one now that the coupons are known.
        if (pay.couponDialog == null) {
            view("layout_coupon").performClick();
        }
        // All three conditions are needed: the DialogFragment exists, its Dialog has been created,
        // and it is on screen.
        await(() -> pay.couponDialog != null && pay.couponDialog.getDialog() != null && pay.couponDialog.getDialog().isShowing());
        return (AlertDialog) pay.couponDialog.getDialog();
    }

    @Test
    public void chosenCouponLowersTheAmountAndVoucherPaysAndNoCouponClearsIt() throws Exception {
        // Item 0 is the coupon the order later names "c6", worth 6: 6 − 6 leaves "￥0.0" to pay,
        // and a zero amount brings up the voucher pay layout.
        shadowOf(couponDialog()).clickOnItem(0);
        assertEquals("-￥6", text("tv_discount_amount"));
        assertEquals("￥0.0", text("tv_pay_amount"));
        assertEquals(View.VISIBLE, view("layout_voucherpay").getVisibility());

        // Paying by voucher sends an order carrying the coupon id; the server answers that it is
        // unpaid, so a toast shows and the page stays open.
        view("btn_voucherpay").performClick();
        await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("c6", lastOrder().get("coupon_id"));
        assertFalse(page.isFinishing());

        // The negative button drops the coupon; idling the main looper runs the posted updates
        // before the discount, amount, checkbox and payment are checked.
        couponDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text("tv_discount_amount"));
        assertEquals("￥6.0", text("tv_pay_amount"));
        assertFalse(((CheckBox) view("cbx_coupon")).isChecked());
        assertNull(pay.payment.getCoupon());
    }

    @Test
    public void backFromAPayPageShowsTheRechargePageWithItsCoupon() throws Exception {
        // Item 1 is worth 3, so 6 − 3 leaves "￥3.0" to pay after coming back.
        shadowOf(couponDialog()).clickOnItem(1);
        choose("支付宝");
        assertEquals(WebPayFragment.class, top().getClass());
        // The back button on the pay page pops back to the same PayFragment instance, still
        // holding the chosen coupon.
        view("sj_title_back").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pay, top());
        assertEquals("-￥3", text("tv_discount_amount"));
        assertEquals("￥3.0", text("tv_pay_amount"));
        assertTrue(((CheckBox) view("cbx_coupon")).isChecked());
        // One GetConfig request in the whole test shows that returning to the page did not load
        // the config again.
        assertEquals(Integer.valueOf(1), server.hits.get("/Common/Pay/GetConfig"));
    }

    @Test
    public void rechargeAfterALoginThroughTheLoginPageSendsTheAccountAndApp() throws Exception {
        // The galneza user and app id are cleared, and the other AppConfig's isFirst is set false,
        // before the login container is built.
        UserManager.getInstance().getUserInfo().userName = null;
        UserManager.getInstance().getUserInfo().loggedIn = false;
        AppConfig.appId = null;
        com.dordavex.blend.config.AppConfig.isFirst = false;
        // The login container is started with a LoginInfo for APP_ID; tapping "useelogin" logs in
        // and the test waits for that screen to finish.
        Activity login = Robolectric.buildActivity(ContainerActivity.class, new Intent(app, ContainerActivity.class)
                .putExtra("sj_login_info", new LoginInfo(APP_ID))).setup().get();
        login.findViewById(ResourceHelper.getId(login, "useelogin")).performClick();
        await(login::isFinishing);
        // Reopened after the login, the page sends an order whose username is the first account in
        // UserManager2's records and whose appid is APP_ID.
        open();
        choose("mo9");
        await(() -> loadedUrl() != null);
        assertEquals(UserManager2.getInstance().getRecords().get(0).account, lastOrder().get("username"));
        assertEquals(APP_ID, lastOrder().get("appid"));
    }

    @Test
    public void payTypesThatCannotPayHereSayWhy() {
        // Each of these two labels is checked only by the toast it shows.
        choose("微信支付");
        assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());
        choose("银联");
        assertEquals("暂不支持银联", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mo9OpensTheThirdPartyPage() throws Exception {
        // This pay type puts a ThirdPayFragment on top; loadedUrl casts the top fragment to
        // WebPayFragment, so that check relies on ThirdPayFragment being one.
        choose("mo9");
        assertEquals(ThirdPayFragment.class, top().getClass());
        await(() -> loadedUrl() != null);
        // The page loads the server's order URL built from the recorded order id, e.g.
        // server.url() + "/Common/Pay/Order?order_id=" + that id.
        assertEquals(server.url() + "/Common/Pay/Order?order_id=" + lastOrder().get("order_id"), loadedUrl());
        assertEquals("/Common/Pay/Mo9Pay", lastOrder().get("path"));
    }

    @Test
    public void webPayPageLoadsTheUrlOrClosesWithoutOne() throws Exception {
        // With the bank-card channel closed on the server, that choice fails: a toast shows, the
        // pay fragment is back on top and its loading dialog is hidden.
        server.secondSdkPay.closed.add("yeepay");
        choose("银行卡");
        await(() -> "加载数据失败...".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> top() == pay && !pay.loadingDialog.isShowing());

        choose("支付宝");
        assertEquals(WebPayFragment.class, top().getClass());
        // Before loading the order URL, the web pay page first loads HTML data into its WebView.
        assertEquals("text/html", shadowOf(((WebPayFragment) top()).webView).getLastLoadData().mimeType);
        await(() -> loadedUrl() != null);
        assertEquals(server.url() + "/Common/Pay/Order?order_id=" + lastOrder().get("order_id"), loadedUrl());
        assertEquals("/Common/Pay/AlipayQuickWap", lastOrder().get("path"));
    }

    @Test
    public void miniProgramPayAsksIfDoneAndConfirmCompletes() throws Exception {
        choose("微信小程序");
        // One-element array so the lambda can hand the started intent out to the test.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        await(() -> (started[0] = shadowOf(page).getNextStartedActivityForResult()) != null);
        // The started intent is used to build the PayPlugin screen, and that screen's result code
        // and intent are fed back to the page as its result.
        Activity plugin = Robolectric.buildActivity(PayPlugin.class, started[0].intent).setup().get();
        shadowOf(page).receiveResult(started[0].intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());

        // After the result, the page asks through a ConfirmDialog whether payment is done; its OK
        // button finishes the page.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("支付完成？", ((TextView) dialog.findViewById(id("sj_confirm_msg"))).getText().toString());
        dialog.findViewById(id("sj_confirm_ok")).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Clicks every position whose label equals name, so a missing label clicks nothing; idling the
     * main looper afterwards runs the work the click posted.
     */
    private void choose(String name) {
        for (int i = 0; i < pay.payTypes.size(); i++) {
            if (name.equals(pay.payTypes.get(i).toString())) {
                ((GridView) view("grid")).performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment top() {
        // The fragment currently shown in the activity's content container.
        return page.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private String loadedUrl() {
        // Only valid while the top fragment is a WebPayFragment; otherwise the cast throws.
        return shadowOf(((WebPayFragment) top()).webView).getLastLoadedUrl();
    }

    /**
     * Walks every order and keeps the last one in the map's iteration order; returns null when
     * there are none.
     */
    private Map<String, Object> lastOrder() {
        Map<String, Object> last = null;
        for (Map<String, Object> order : server.secondSdkPay.orders.values()) {
            last = order;
        }
        return last;
    }

    private int id(String name) {
        return ResUtils.getIdentifier(page, name, "id");
    }

    private View view(String name) {
        return page.findViewById(id(name));
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }
}
