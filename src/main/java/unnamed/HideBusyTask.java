package unnamed;

import com.ixbevex.tech.app.MainActivity;

/**
 * Hides the busy dialog of {@link MainActivity}.
 */
public final class HideBusyTask implements Runnable
{
	final MainActivity activity;

	public HideBusyTask(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// A Runnable so that callers on other threads can post it to the UI thread.
		activity.hideBusyDialog();
	}
}
