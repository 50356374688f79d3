package com.dordavex.rh.channel.newrh;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dordavex.rh.entity.RHUserInfo;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.utils.HttpUtil;
import com.snail.antifake.jni.EmulatorCheckService;

import org.json.JSONObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import standin.StandInServer;

/**
 * What every test shares: the stand-in server, the fusion host's part (an Activity, the plug-in
 * attached as the host attaches it, Android's part of binding the emulator-check service) and a
 * clean process state, since the SDK keeps its state in static singletons.
 */
public abstract class HostHarness {
    protected static final String APP_ID = "10001";
    protected static final String APP_KEY = "union_demo_app_key";
    /**
     * Before each test, every non-final static object field of these classes is reset.
     */
    private static final String[] SINGLETONS = {
            "com.oblalio.core.UnionSDK", "com.oblalio.core.common.bean.SdkInfo", "com.oblalio.core.common.bean.DeviceInfo",
            "com.oblalio.core.db.UserDao", "com.oblalio.core.db.DbManager", "com.oblalio.core.permission.PermissionHelper",
            "com.oblalio.core.server.login.LoginManager", "com.oblalio.core.server.pay.PayManager",
            "com.oblalio.core.usercenter.UserManager", "com.oblalio.core.manager.SdkServiceInfoManager",
            "com.oblalio.core.utils.UiUtil", "com.oblalio.core.usercenter.widget.FloatViewService"};

    protected static StandInServer server;
    /** The first exception that escaped another thread (on Android it ends the app), or null. */
    private static volatile Throwable sEscaped;
    protected Application app;
    protected Activity activity;
    protected IAdapterImpl adapter;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(APP_ID, APP_KEY);
        // start() returns a value that is kept in sdk.server for the class's tests and cleared
        // after them.
        System.setProperty("sdk.server", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("sdk.server");
    }

    @Before
    public void setUpHost() throws Exception {
        // Each test starts with no escaped exception.
        sEscaped = null;
        // Only the first exception is kept; later ones do not replace it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> sEscaped = sEscaped == null ? e : sEscaped);
        for (String name : SINGLETONS) {
            // Reset runs before the app and activity are set up, so neither sees a previous test's
            // state.
            reset(Class.forName(name));
        }
        app = RuntimeEnvironment.getApplication();
        // Granted up front, so init finds both permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EmulatorCheckService service = Robolectric.buildService(EmulatorCheckService.class).create().get();
        // Robolectric does not start services for bindService; this maps the intent to the created
        // service's binder, as Android would.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, EmulatorCheckService.class),
                new ComponentName(app, EmulatorCheckService.class), service.onBind(null));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new IAdapterImpl();
        // attachBaseContext comes before onApplicationCreate, the order the host uses.
        adapter.getIApplicationAdapter().applicationAttachBaseContext(app);
        adapter.getIApplicationAdapter().onApplicationCreate();
    }

    @After
    public void tearDownHost() throws Exception {
        // Let the requests still running (and their callbacks) end before the state is reset,
        // without running the main looper again.
        for (int i = 0; i < 250 && dispatcher().runningCallsCount() > 0; i++) {
            // At most 250 waits of 20 ms, about 5 seconds.
            Thread.sleep(20);
        }
        // Undoes the server tweaks a test made, so the next test starts plain.
        server.dropNext = 0;
        server.omit = null;
        server.hits.clear();
        // This is thrown only after the server state is reset, so a failure does not carry over.
        if (sEscaped != null) {
            throw new AssertionError("an exception escaped another thread", sEscaped);
        }
    }

    private static void reset(Class<?> cls) throws Exception {
        for (Field field : cls.getDeclaredFields()) {
            int mod = field.getModifiers();
            // Instance fields are skipped, finals cannot be set, and primitives cannot take null.
            if (!Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.getType().isPrimitive()) {
                continue;
            }
            field.setAccessible(true);
            Object fresh = null;
            // A field holding the class's own type gets a new instance from the no-arg
            // constructor. Every other field becomes null.
            if (field.getType() == cls) {
                try {
                    Constructor<?> ctor = cls.getDeclaredConstructor();
                    ctor.setAccessible(true);
                    fresh = ctor.newInstance();
                } catch (NoSuchMethodException e) {
                    // A class without a no-arg constructor is left with null.
                    fresh = null;
                }
            }
            field.set(null, fresh);
        }
    }

    /** Waits until OkHttp has no call left (a call counts until its callback returns). */
    protected static void awaitCalls() throws Exception {
        Dispatcher dispatcher = dispatcher();
        await(() -> dispatcher.runningCallsCount() == 0);
    }

    private static Dispatcher dispatcher() throws Exception {
        // HttpUtil keeps its client in the private field mClient; its dispatcher counts the calls
        // in flight.
        Field client = HttpUtil.class.getDeclaredField("mClient");
        client.setAccessible(true);
        return ((OkHttpClient) client.get(HttpUtil.getInstance())).dispatcher();
    }

    /** The text of the SDK's latest toast (layout zw_core_toast), or null. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast whose view lacks zw_res2_tv_message gives null.
        View text = toast == null ? null : toast.getView().findViewById(UIManager.getID(toast.getView().getContext(), "zw_res2_tv_message"));
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** Runs the main looper until the condition holds, while OkHttp answers on its own thread. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // idle() runs main-looper tasks that are due; the sleep gives OkHttp's thread time to
            // answer.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Init, then a user of the stand-in logs in as the game does: the host's login (which opens the
     * login screen), the account login the screen runs, the host's RHLoginListener, and the host's
     * loginResult with what the fusion server returns for the authorize code.
     */
    protected Map<String, String> loginThroughHost(String name, String password) throws Exception {
        initThroughHost();
        server.addAccount(name, password);
        // A one-slot array, so the lambda can set it.
        final RHUserInfo[] host = new RHUserInfo[1];
        adapter.login(activity, userInfo -> host[0] = userInfo);
        UserInfo userInfo = new UserInfo();
        userInfo.setUserAccount(name);
        userInfo.setPassword(password);
        new AccountManager().login(activity, userInfo, 1, UnionSDK.sLoginInnerCallback);
        // Waits for both the host's callback and the account stored as the current user.
        await(() -> host[0] != null && name.equals(UserDao.getInstance(app).findPassword("cur")));
        // The server swaps the host's token for the ExtParam fields.
        Map<String, String> ext = server.exchange(host[0].getToken());
        // 0 as the result code, with the exchanged fields under ExtParam.
        adapter.loginResult(0, "", new JSONObject().put("ExtParam", new JSONObject(ext)));
        return ext;
    }

    /** The host's init, answering whether RHInitLisener.Success was reached. */
    protected String[] initThroughHost() throws InterruptedException {
        final String[] result = new String[1];
        // A logout also fills the result, so the first slot can be "logout" as well as an init
        // message.
        adapter.setLogoutLisenter(() -> result[0] = "logout");
        adapter.init(activity, "", null, null, msg -> result[0] = msg);
        await(() -> result[0] != null);
        return result;
    }
}
