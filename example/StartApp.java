import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingServer;
import com.android.vending.licensing.LicensingServer;
import com.ixbevex.sxhd.sxhd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the host does: Robolectric launches the launcher activity, with Google Play's
 * licensing and billing services bound to the stand-ins from stubs/, follows the activity that it
 * starts, and prints what each screen shows. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Runs under JUnit only so that Robolectric builds the application with its manifest and
     * resources; it checks nothing.
     */
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both services are registered before the launcher is built, so a bind made during its
        // setup already finds them.
        bind(app, "com.android.vending.licensing.ILicensingService", new LicensingServer());
        bind(app, "com.android.vending.billing.MarketBillingService.BIND", new MarketBillingServer(app));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(sxhd.class, launch).setup().get();
        // Each pass prints one screen and follows the activity it started; the loop ends at the
        // first screen that starts none.
        while (activity != null) {
            show(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The class named in the intent must load and be an Activity, or asSubclass throws;
            // setup() runs it through create, start and resume.
            activity = next == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void bind(Application app, String action, IBinder service) {
        // Robolectric answers bindService with this binder only for an intent with this action and
        // this package.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", action), service);
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        // Only the latest dialog is checked, and only while it is an AlertDialog that is still
        // showing.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("  dialog:");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "    ");
        }
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Text views print their text, other framework widgets their short name, and app views
        // their full class name; framework layouts print only their children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        else if (!(view instanceof ViewGroup) && view.getClass().getName().startsWith("android.widget"))
            System.out.println(indent + view.getClass().getSimpleName());
        else if (!view.getClass().getName().startsWith("android") && !view.getClass().getName().startsWith("com.android"))
            System.out.println(indent + view.getClass().getName());
        // Children keep the parent's indent, so the listing stays flat.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }
}
