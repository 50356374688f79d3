/*
 * Tests start-up as the game's host drives it, mostly through HostHarness's adapter and its HTTP
 * server. It covers plain init, a dropped request, a reply lacking a field, unreadable phone ids,
 * a refused activation, and host calls around init such as switch user, lifecycle, splash and role
 * info. server.hits counts requests by path, and dropNext and omit shape the next replies;
 * HostHarness resets all three after each test.
 */
package com.dordavex.rh.channel.newrh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.dordavex.rh.entity.GameRoleInfo;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends HostHarness {

    @Test
    public void initThroughTheHostReachesSuccess() throws Exception {
        // initThroughHost returns the message the host's init listener got, and exactly one
        // activation request reaches the server.
        assertEquals("success", initThroughHost()[0]);
        assertEquals(Integer.valueOf(1), server.hits.get("/trackapi/v2/sdkinit"));
    }

    @Test
    public void activationIsRetriedAfterANetworkError() throws Exception {
        // The first activation request fails at the network level, so success takes a second
        // request: two hits.
        server.dropNext = 1;
        assertEquals("success", initThroughHost()[0]);
        assertEquals(Integer.valueOf(2), server.hits.get("/trackapi/v2/sdkinit"));
    }

    @Test
    public void activationWithoutGameArtStillReachesSuccess() throws Exception {
        // The activation reply lacks game_right, and init still succeeds.
        server.omit = "game_right";
        assertEquals("success", initThroughHost()[0]);
    }

    /** From Android 10 an app without the privileged phone-state permission may not read the ids. */
    @Implements(TelephonyManager.class)
    public static class ShadowUnprivilegedTelephony extends ShadowTelephonyManager {
        @Implementation
        @Override
        protected String getImei(int slotIndex) {
            // Each id read throws as it would on such a device; init must go on without the ids.
            throw new SecurityException("READ_PRIVILEGED_PHONE_STATE");
        }

        @Implementation
        @Override
        protected String getDeviceId() {
            throw new SecurityException("READ_PRIVILEGED_PHONE_STATE");
        }

        @Implementation
        @Override
        protected String getSubscriberId() {
            throw new SecurityException("READ_PRIVILEGED_PHONE_STATE");
        }
    }

    @Test
    @Config(shadows = ShadowUnprivilegedTelephony.class)
    public void initWithoutPrivilegedPhoneStateReachesSuccess() throws Exception {
        assertEquals("success", initThroughHost()[0]);
    }

    @Test
    public void refusedActivationReachesOnFailureAndShowsTheExitDialog() throws Exception {
        // Another key for APP_ID makes the server reject the app's sign, so init fails with "sign
        // error".
        server.apps.put(APP_ID, "another key");
        // The finally block restores the key, because server is static and shared by every test in
        // the class.
        try {
            final String[] failure = new String[1];
            // UnionSDK is called directly here, with one callback recording failures for both
            // logout and init.
            UnionSDK.getInstance().setLogoutCallBack(callBack(failure));
            UnionSDK.getInstance().init(activity, callBack(failure));
            await(() -> failure[0] != null);
            assertEquals("sign error", failure[0]);
            // The failure also opens a dialog whose message says init failed and the game will
            // exit.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("初始化失败,退出游戏", shadowOf(dialog).getMessage().toString());
        } finally {
            server.apps.put(APP_ID, APP_KEY);
        }
    }

    @Test
    public void switchUserBeforeLoginShowsNotLoggedIn() throws Exception {
        initThroughHost();
        // Before any login, switchUser only shows the SDK's own toast, which toast() reads from
        // its custom layout.
        adapter.switchUser(activity, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有登录", toast());
    }

    @Test
    public void lifecycleIsForwardedAndDestroyEndsTheSession() throws Exception {
        initThroughHost();
        final List<String> actions = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        // Each forwarded lifecycle call should arrive as a broadcast with its own action, in call
        // order.
        for (String action : new String[]{"com.dalan.onResume", "com.dalan.onPause", "com.dalan.onStop"}) {
            filter.addAction(action);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        adapter.onResume(activity);
        adapter.onPause(activity);
        adapter.onStop(activity);
        // Broadcasts are delivered on the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("com.dalan.onResume", "com.dalan.onPause", "com.dalan.onStop"), actions);

        // Setting is_login first shows that onDestroy clears it before returning, since no looper
        // runs before the read.
        PreferenceUtil.putBoolean(app, "is_login", true);
        adapter.onDestroy(activity);
        assertFalse(PreferenceUtil.getBoolean(app, "is_login"));
    }

    @Test
    public void welcomeSplashIsShownThenRemoved() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int before = decor.getChildCount();
        // startWelcomanie returns true and adds exactly one view to the decor view; three seconds
        // of looper time remove it again.
        assertTrue(adapter.startWelcomanie(activity));
        assertEquals(before + 1, decor.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(before, decor.getChildCount());
    }

    @Test
    public void roleInfoIsKept() {
        assertNull(adapter.getGameRoleInfo());
        GameRoleInfo role = new GameRoleInfo();
        role.setScene_Id("enterServer");
        adapter.setGameRoleInfo(activity, role);
        assertSame(role, adapter.getGameRoleInfo());
    }

    /**
     * Only onFailure records; on success failure stays null, so await would time out.
     */
    private static UnionCallBack callBack(final String[] failure) {
        return new UnionCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(String msg) {
                failure[0] = msg;
            }
        };
    }
}
