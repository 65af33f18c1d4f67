package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

/**
 * Wrapping activity redirector.
 */
public final class ActivityRedirect
{
    /**
     * Starts the intent wrapped in the activity's extras and finishes the activity.
     */
    public static void forwardWrappedIntent(final Activity preconditionActivity)
    {
        // If the extra is absent, nothing is launched and the activity only finishes.
        final Intent intent = (Intent)preconditionActivity.getIntent().
                getParcelableExtra("PreconditionActivityHelper_wrappedIntent");

        // Launch the target intent when it resolves to one of this application's activities.
        final ComponentName target = intent != null
                ? intent.resolveActivity(preconditionActivity.getPackageManager())
                : null;
        // Only a component of this same package is started, so the wrapped intent never leaves the
        // application.
        if (target != null && preconditionActivity.getPackageName().equals(target.getPackageName()))
        {
            intent.setComponent(target);
            // Pinning the resolved component makes the intent explicit, and clearing the grant
            // flags stops it passing read or write access to its data URI.
            intent.setFlags(intent.getFlags()
                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            preconditionActivity.startActivity(intent);
        }

        // Close the current precondition activity.
        preconditionActivity.finish();
    }
}
