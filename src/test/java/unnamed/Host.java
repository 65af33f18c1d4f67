package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.ixbevex.sxhd.LauncherTest;
import com.ixbevex.tech.AndroidUtils;
import com.ixbevex.tech.Engine;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/** The host's part in the store tests: Google Play's services, the started app, the engine's waits. */
final class Host {

    static void bind(String action, IBinder service) {
        // The intent must match the app's bind intent, package included, for the app to get this
        // service.
        Intent intent = new Intent(action).setPackage("com.android.vending");
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("com.android.vending", action), service);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher with content installed, then records the engine's calls. */
    static void start() throws Exception {
        // a new process's local broadcasts: no receivers left from apps that earlier tests started
        Field manager = LocalBroadcastManager.class.getDeclaredField("mInstance");
        manager.setAccessible(true);
        // A null instance makes the next getInstance build a new manager.
        manager.set(null, null);
        LauncherTest.start("1");
        Engine.record();
    }

    /** Sends a broadcast as the engine does. */
    static void send(Intent intent) {
        AndroidUtils.BroadcastLocal(intent);
        // Local broadcasts are delivered from the main looper, so idling runs the receivers before
        // send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what the main looper holds; the engine's calls so far. */
    static String idle() {
        shadowOf(Looper.getMainLooper()).idle();
        return Engine.calls();
    }

    /** Runs the main looper until the engine got a call containing text; the calls so far. */
    static String await(String text) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s; then it returns the calls as they are.
        for (int i = 0; i < 500 && !Engine.calls().contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return Engine.calls();
    }
}
