/*
 * Checks the licence path. start hands the engine's licence delegate over in one local broadcast
 * and starts a check with a second, and check then waits for the answer. answer builds the one
 * call the engine should get, using the nonce from LongStateHolder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import com.android.vending.licensing.LicensingServer;
import com.ixbevex.tech.Engine;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {

    static final String LICENSING = "com.android.vending.licensing.ILicensingService";

    /** The engine's two broadcasts that start a check from a started app. */
    private static void start() throws Exception {
        Host.start();
        Host.send(new Intent("rjEkt4WF6R9TS9DrwTqe").putExtra("Y5xNuWnU3OmeH5vOKV9i", Engine.delegate("licence")));
        Host.send(new Intent("7cPtCOasiSAYMshuQBgf"));
    }

    private static String check() throws Exception {
        start();
        return Host.await("Invoke(licence");
    }

    private static String answer(String code, String data) {
        long nonce = LongStateHolder.getValue();
        return "engine: NativeDelegate.Invoke(licence, [" + code + ", " + data + ", null, " + nonce + "])\n";
    }

    @Test
    public void theRefusalReachesTheEngineWithTheNonceOnce() throws Exception {
        Host.bind(LICENSING, new LicensingServer());
        // The stub refuses with code 1 and data in the form code|nonce|package.
        String expected = answer("1", "1|" + LongStateHolder.getValue() + "|com.ixbevex.sxhd");
        assertEquals(expected, check());
        // Running the looper past the ten-second limit shows that the timer adds no second call
        // after an answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(expected, Engine.calls());
    }

    @Test
    public void aFailedBindFailsTheRequest() throws Exception {
        shadowOf(Host.app()).declareActionUnbindable(LICENSING);
        assertEquals(answer("16385", "null"), check());
    }

    @Test
    public void noAnswerFailsTheRequestAfterTenSeconds() throws Exception {
        // A bare Binder handles no transaction, so the check never gets a reply.
        Host.bind(LICENSING, new Binder());
        start();
        // Nothing by 9900 ms and the failure at 10000 ms pin the timeout to ten seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertEquals("", Engine.calls());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(answer("16385", "null"), Engine.calls());
    }
}
