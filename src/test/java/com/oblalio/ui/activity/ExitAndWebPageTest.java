/*
 * These tests check the exit dialog and the common web page that UnionSDK opens once the host has
 * initialised it. The anonymous ExitCallBack writes "exit" or "continue" into events, and each
 * test compares that list with what a button, or the exit path without a context, should deliver.
 * openExitDialog asserts that exit starts ExitActivity and builds that screen from the started
 * intent, so both button tests work on the real layout. The web test starts the VIP page through
 * UiAction, checks its title and loaded URL, and reads the SDK info JSON through the page's
 * JavaScript bridge.
 */
package com.oblalio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;

import com.dordavex.rh.channel.newrh.HostHarness;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.action.UiAction;
import com.oblalio.core.common.constants.Url;
import com.oblalio.core.interfaces.ExitCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.ui.Js.CommonJsInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ExitAndWebPageTest extends HostHarness {
    /**
     * Callbacks and broadcasts are recorded here in the order they arrive; JUnit makes a new
     * instance, and so a new list, for each test.
     */
    private final List<String> events = new ArrayList<>();
    private final ExitCallBack game = new ExitCallBack() {
        @Override
        public void onExitGame() {
            events.add("exit");
        }

        @Override
        public void onContinueGame() {
            events.add("continue");
        }
    };

    private ExitActivity openExitDialog() throws Exception {
        initThroughHost();
        // exit starts its screen from the host activity, so the intent is taken from that activity
        // rather than the application.
        UnionSDK.getInstance().exit(activity, game);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
    }

    @Test
    public void continueReachesTheGame() throws Exception {
        ExitActivity exit = openExitDialog();
        // Idling the main looper lets the posted callback run; exactly one "continue" is then
        // expected.
        exit.findViewById(UIManager.getID(exit, "zw_res2_btn_continue_game")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("continue"), events);
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitBroadcastsAndReachesTheGame() throws Exception {
        ExitActivity exit = openExitDialog();
        // The receiver is registered on the application, not exported, and adds each received
        // action to the same list as the callbacks.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getAction());
            }
        }, new IntentFilter("com.dalan.onExit"), Context.RECEIVER_NOT_EXPORTED);
        exit.findViewById(UIManager.getID(exit, "zw_res2_btn_exit_game")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Compared as sets because the test fixes no order between the broadcast and the callback.
        assertEquals(Set.of("com.dalan.onExit", "exit"), Set.copyOf(events));
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitWithoutContextContinues() throws Exception {
        initThroughHost();
        // With a null context no screen is started, and the callback still receives continue.
        UnionSDK.getInstance().exit(null, game);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("continue"), events);
    }

    @Test
    public void commonWebPageLoadsItsPageAndAnswersSdkInfo() throws Exception {
        initThroughHost();
        // The VIP page is started from the application context, so its intent is read from the
        // application's started activities.
        new UiAction().invokeVipUI(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        CommonWebviewActivity page = Robolectric.buildActivity(CommonWebviewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(UIManager.getID(page, "zw_common_webview"));
        assertEquals("VIP 专属客服", page.getTitle().toString());
        assertEquals(Url.H5_VIP_SERVICE, shadowOf(webView).getLastLoadedUrl());
        // The bridge is registered on the WebView under the name "ZKNSDK"; getSdkInfo returns a
        // JSON string whose app_id, ad_id and sdk_version are checked.
        CommonJsInterface bridge = (CommonJsInterface) shadowOf(webView).getJavascriptInterface("ZKNSDK");
        JSONObject info = new JSONObject(bridge.getSdkInfo());
        assertEquals("10001", info.getString("app_id"));
        assertEquals("1", info.getString("ad_id"));
        assertEquals("3.0", info.getString("sdk_version"));
    }
}
