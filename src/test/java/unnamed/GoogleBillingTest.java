/*
 * Checks the Google Play billing path against MarketBillingServer, which Host binds under the
 * MARKET action. Before each test the native processor is built once, and BillingService's static
 * interface and pending queue are cleared, because static state outlives a single test. init
 * starts the host app and sends the start broadcast without delegates. Requests then go out as
 * local broadcasts, and the market stub's answers come back as app broadcasts that reach the
 * engine's delegates.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.vending.billing.MarketBillingServer;
import com.ixbevex.tech.Engine;
import com.ixbevex.tech.services.BillingService;
import com.ixbevex.tech.services.NativeBillingProcessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleBillingTest {

    static final String MARKET = "com.android.vending.billing.MarketBillingService.BIND";
    /** The engine makes its callbacks once per process. */
    static NativeBillingProcessor processor;

    @Before
    public void engineAndNoMarketYet() throws Exception {
        if (processor == null)
            processor = new NativeBillingProcessor(Engine.delegate("supported"), Engine.delegate("response"),
                    Engine.delegate("purchaseState"), Engine.delegate("notification"));
        BillingService.clearBillingInterface(null);
        BillingService.getPendingRequests().clear();
    }

    private static void init() throws Exception {
        Host.start();
        Host.send(new Intent("Y1W7r7IEZjsqot6P1VFv").putExtra("3mkW8REd9dKWXfgsR7RE", 0));
    }

    @Test
    public void eachRequestGoesToTheMarketAndItsResultToItsDelegate() throws Exception {
        Host.bind(MARKET, new MarketBillingServer(Host.app()));
        init();
        Host.send(new Intent("UHhjfds89432HJFKDyuh"));
        Host.send(new Intent("Izz0Cl0g3VZ52Pq362aJ").putExtra("fqbImV827RDgLcLQyTDg", "gems"));
        Host.send(new Intent("TcTpQU4l3yJQ9IRV7y5m"));
        // Calls arrive in request order: the support check, then the purchase the stub cancels,
        // then the RESULT_OK that ends the third request. Awaiting the last call covers all three.
        assertEquals("engine: NativeDelegate.Invoke(supported, [true])\n"
                + "engine: NativeDelegate.Invoke(purchaseState, [RESULT_USER_CANCELED, gems, null])\n"
                + "engine: NativeDelegate.Invoke(response, [RESULT_OK])\n", Host.await("Invoke(response"));
    }

    @Test
    public void aNotifiedPurchaseIsFetchedFromTheMarketAndItsNotificationConfirmed() throws Exception {
        Host.bind(MARKET, new MarketBillingServer(Host.app()));
        init();
        // Sent app-wide, as the market would send it. The stub then returns signed data with the
        // app's nonce, no orders and an empty signature, hence the trailing comma.
        Host.app().sendBroadcast(new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id", "n1"));
        assertEquals("engine: NativeDelegate.Invoke(notification, [{\"nonce\":" + LongStateHolder.getValue() + ",\"orders\":[]}, ])\n",
                Host.await("Invoke(notification"));

        // Cleared so that the next started service is the one the confirmation starts.
        shadowOf(Host.app()).clearStartedServices();
        Host.send(new Intent("YZa2M7qGwWZRAvndCEJA").putExtra("QbpItB1en7aJOhRCZn48", new String[] { "n1" }));
        Intent confirm = shadowOf(Host.app()).getNextStartedService();
        // Broadcasts so far; index sent then picks the first one made after the service runs.
        int sent = shadowOf(Host.app()).getBroadcastIntents().size();
        // Robolectric does not run started services by itself, so the captured intent is run
        // through a BillingService built here.
        Robolectric.buildService(BillingService.class, confirm).create().startCommand(0, 1);
        // the market took the confirmation and answered it
        assertEquals("com.android.vending.billing.RESPONSE_CODE", shadowOf(Host.app()).getBroadcastIntents().get(sent).getAction());
        assertTrue(BillingService.getNotificationStates().isEmpty());
    }

    @Test
    public void aFailedBindQueuesNothing() throws Exception {
        shadowOf(Host.app()).declareActionUnbindable(MARKET);
        init();
        Host.send(new Intent("UHhjfds89432HJFKDyuh"));
        assertTrue(BillingService.getPendingRequests().isEmpty());
        assertEquals("", Host.idle());
    }
}
