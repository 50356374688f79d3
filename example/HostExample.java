/*
 * Drives the channel plug-in through IAdapterImpl the way a host app would, inside Robolectric and
 * against a local StandInServer. It starts the server, gives the permissions and the
 * emulator-check binding Android would give, and runs the application and activity callbacks. It
 * then calls init, login, loginResult, the role info and pay, in that order. The SDK answers
 * asynchronously, so each step waits with waitFor, which pumps the main looper. Each screen the
 * SDK starts is built by next. Results only go to standard output; nothing is asserted.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dordavex.rh.channel.newrh.IAdapterImpl;
import com.dordavex.rh.entity.GameRoleInfo;
import com.dordavex.rh.entity.RHUserInfo;
import com.dordavex.rh.listener.RHPayLisenter;
import com.galneza.pay.SjyxPaymentInfo;
import com.snail.antifake.jni.EmulatorCheckService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Plays the fusion host's part, and no more: it loads the channel plug-in into a game Activity
 * under Robolectric and calls it the way the host does, against the stand-in server: init, the
 * lifecycle, login (where the example also plays the player, who registers the offered account),
 * loginResult with what the fusion server returns, the role info and a pay.
 * Run: mvn -q test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * One straight-line scenario: later steps use values that earlier ones captured, such as the
     * user's token for exchange and the role info for pay, so the steps cannot run alone or in
     * another order.
     */
    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer("10001", "union_demo_app_key");
        // The server is started, and what start() returns is published as sdk.server, before any
        // adapter call is made.
        System.setProperty("sdk.server", server.start());
        Application app = RuntimeEnvironment.getApplication();
        // What Android does for the game: the user grants the permissions, and the system binds
        // the emulator-check service that init asks for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EmulatorCheckService service = Robolectric.buildService(EmulatorCheckService.class).create().get();
        // Makes a bindService with an equal intent connect to the binder of the service built
        // above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, EmulatorCheckService.class),
                new ComponentName(app, EmulatorCheckService.class), service.onBind(null));

        IAdapterImpl adapter = new IAdapterImpl();
        // Application callbacks come first, in the platform's order: attachBaseContext, then
        // onCreate, and only then any activity callback.
        adapter.getIApplicationAdapter().applicationAttachBaseContext(app);
        adapter.getIApplicationAdapter().onApplicationCreate();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        adapter.onCreate(activity);
        adapter.setLogoutLisenter(() -> System.out.println("host: logoutSuccess"));
        // A one-slot array lets a lambda listener hand a value back; null means no answer yet.
        final String[] init = new String[1];
        adapter.init(activity, "", null, null, msg -> init[0] = msg);
        adapter.onStart(activity);
        adapter.onResume(activity);
        // If no answer comes within waitFor's limit, the run goes on and prints null.
        waitFor(() -> init[0] != null);
        System.out.println("host: init -> RHInitLisener.Success(\"" + init[0] + "\") from " + server.url());

        final RHUserInfo[] user = new RHUserInfo[1];
        adapter.login(activity, userInfo -> user[0] = userInfo);
        Activity login = next(activity);
        EditText account = login.findViewById(login.getResources().getIdentifier("zw_res2_tx_one_key_register_account", "id", login.getPackageName()));
        // The register field is filled once the offered account arrives, so registering waits
        // until the field has text.
        waitFor(() -> account.getText().length() > 0);
        print("login opened", login);
        // The player's part: agree and register the offered account.
        ((CheckBox) login.findViewById(login.getResources().getIdentifier("zw_res2_chk_agreement", "id", login.getPackageName()))).setChecked(true);
        login.findViewById(login.getResources().getIdentifier("zw_res2_btn_at_once_register", "id", login.getPackageName())).performClick();
        waitFor(() -> user[0] != null);
        System.out.println("host: RHLoginListener.onSuccess uid=" + user[0].getUid() + " token=" + user[0].getToken());
        // The fusion server turns the authorize code into the user's token; the host hands it on.
        JSONObject result = new JSONObject().put("ExtParam", new JSONObject(server.exchange(user[0].getToken())));
        // Code 0 and an empty message go with the result. After this call the SDK starts one more
        // screen, which is fetched below.
        adapter.loginResult(0, "", result);
        System.out.println("host: loginResult " + result);
        print("after login the SDK opened", next(activity));

        GameRoleInfo role = new GameRoleInfo();
        role.setScene_Id("enterServer");
        role.setRoleId("r1001");
        role.setRoleName("勇者");
        role.setZoneId("s1");
        adapter.setGameRoleInfo(activity, role);
        SjyxPaymentInfo payment = new SjyxPaymentInfo();
        payment.setBillNo("bill-0001");
        payment.setAmount(6.00f);
        payment.setProductId("gem60");
        payment.setProductname("60 钻石");
        adapter.pay(activity, null, payment, adapter.getGameRoleInfo(), new RHPayLisenter() {
            public void success(String msg) {
                System.out.println("host: RHPayLisenter.success");
            }

            public void cancle(String msg) {
                System.out.println("host: RHPayLisenter.cancle");
            }
        });
        print("pay opened", next(activity));
        server.stop();
    }

    /** Waits for the screen the SDK starts next and opens it as Android would. */
    private static Activity next(Activity from) throws Exception {
        // peek leaves the intent queued, and getNextStartedActivity then takes it off, so
        // successive calls see screens in the order they were started. The intent must name its
        // component class. That class is loaded by name and built with setup, which runs create
        // through resume.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent opened = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened)
                .setup().get();
    }

    /**
     * Reports a screen as the address its WebView last loaded when the content view's first child
     * is a WebView, and otherwise as the visible text under the decor view.
     */
    private static void print(String what, Activity screen) {
        View root = screen.getWindow().getDecorView();
        WebView web = root.findViewById(android.R.id.content) instanceof ViewGroup
                && ((ViewGroup) root.findViewById(android.R.id.content)).getChildAt(0) instanceof WebView
                ? (WebView) ((ViewGroup) root.findViewById(android.R.id.content)).getChildAt(0) : null;
        System.out.println("host: " + what + " " + screen.getClass().getSimpleName() + ": "
                + (web != null ? shadowOf(web).getLastLoadedUrl() : texts(root)));
    }

    /**
     * Walks the tree depth first and joins non-empty texts with " | ". For children with texts
     * "A", "" and "B" the result is "A | B". Leaves that are not TextViews, or are not shown, give
     * "".
     */
    private static String texts(View view) {
        if (view instanceof ViewGroup) {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                all.append(all.length() > 0 && !text.isEmpty() ? " | " : "").append(text);
            }
            return all.toString();
        }
        return view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    /**
     * Checks the condition before each round, so it returns at once if the condition already
     * holds. Each round runs the main looper's due tasks, where posted answers land under
     * Robolectric, then sleeps 20 ms so worker threads can progress. After 750 rounds, about 15 s,
     * it returns without error, and the condition may still be false.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
