/*
 * Checks the Amazon store path against the purchasing stub. init starts the host app, hands six
 * engine delegates over in one local broadcast, and waits for the stub to report the SDK
 * available. Each request then goes out as a local broadcast through ask. Its answer is posted to
 * the main looper, which Host.await keeps running.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.amazon.inapp.purchasing.PurchaseResponse;
import com.ixbevex.tech.Engine;
import com.ixbevex.tech.NativeDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmazonPurchasingTest {

    private static void init() throws Exception {
        Host.start();
        NativeDelegate[] delegates = new NativeDelegate[6];
        String[] names = { "sdkAvailable", "userId", "purchase", "itemData", "purchaseUpdates", "extra" };
        for (int i = 0; i < names.length; i++)
            delegates[i] = Engine.delegate(names[i]);
        Host.send(new Intent("Y1W7r7IEZjsqot6P1VFv").putExtra("3mkW8REd9dKWXfgsR7RE", 1).putExtra("ZBvm5wGf2lcPwP41rEsg", delegates));
        Host.await("sdkAvailable");
    }

    /** The engine's call that the broadcast's answer made. */
    private static String ask(Intent intent, String delegate) throws Exception {
        // Restarting the record first leaves only this request's call, so callers can compare a
        // single Invoke line exactly.
        Engine.record();
        Host.send(intent);
        return Host.await("Invoke(" + delegate);
    }

    @Test
    public void eachRequestEndsWithItsDelegate() throws Exception {
        init();
        assertEquals("engine: NativeDelegate.Invoke(sdkAvailable, [true])\n", Engine.calls());
        String user = ask(new Intent("DxFg6ARz44vOzd37YK21"), "userId");
        // The stub's user id is a random UUID, so it is read back. (?s) lets .* cross newlines,
        // and from "...Invoke(userId, [SUCCESSFUL, ab12])\n" the replacement keeps ab12.
        String id = user.replaceAll("(?s).*\\[SUCCESSFUL, (.+)\\]\\)\n", "$1");
        assertEquals("engine: NativeDelegate.Invoke(userId, [SUCCESSFUL, " + id + "])\n", user);
        // The stub refuses every purchase, and the answer carries the same user id.
        assertEquals("engine: NativeDelegate.Invoke(purchase, [FAILED, " + id + ", null, null])\n",
                ask(new Intent("Izz0Cl0g3VZ52Pq362aJ").putExtra("fqbImV827RDgLcLQyTDg", "gems"), "purchase"));
        assertEquals("engine: NativeDelegate.Invoke(purchaseUpdates, [SUCCESSFUL, 0])\n",
                ask(new Intent("TcTpQU4l3yJQ9IRV7y5m"), "purchaseUpdates"));
    }

    @Test
    public void anAnswerToNoPendingRequestIsDropped() throws Exception {
        init();
        Engine.record();
        // Request id unknown was never issued, so this answer must be dropped without any engine
        // call.
        PurchasingService.observer.onPurchaseResponse(new PurchaseResponse("unknown", PurchaseResponse.PurchaseRequestStatus.FAILED, "u", null));
        assertEquals("", Host.idle());
    }
}
