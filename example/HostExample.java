import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dordavex.rh.channel.newrh.IAdapterImpl;
import com.snail.antifake.jni.EmulatorCheckService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Plays the fusion host's part, and no more: it loads the channel plug-in into a game Activity
 * under Robolectric and calls it the way the host does, against the stand-in server.
 * Run: mvn -q test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer("10001", "union_demo_app_key");
        System.setProperty("sdk.server", server.start());
        Application app = RuntimeEnvironment.getApplication();
        // What Android does for the game: the user grants the permissions, and the system binds
        // the emulator-check service that init asks for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EmulatorCheckService service = Robolectric.buildService(EmulatorCheckService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, EmulatorCheckService.class),
                new ComponentName(app, EmulatorCheckService.class), service.onBind(null));

        IAdapterImpl adapter = new IAdapterImpl();
        adapter.getIApplicationAdapter().applicationAttachBaseContext(app);
        adapter.getIApplicationAdapter().onApplicationCreate();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        adapter.onCreate(activity);
        adapter.setLogoutLisenter(() -> System.out.println("host: logoutSuccess"));
        final String[] init = new String[1];
        adapter.init(activity, "", null, null, msg -> init[0] = msg);
        adapter.onStart(activity);
        adapter.onResume(activity);
        waitFor(() -> init[0] != null);
        System.out.println("host: init -> RHInitLisener.Success(\"" + init[0] + "\") from " + server.url());
        server.stop();
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
