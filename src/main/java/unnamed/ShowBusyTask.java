package unnamed;

import com.ixbevex.tech.app.MainActivity;

/**
 * Shows the busy dialog of {@link MainActivity} with the given text.
 */
public final class ShowBusyTask implements Runnable
{
	final MainActivity activity;
	final String text;

	public ShowBusyTask(MainActivity activity, String text)
	{
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final void run()
	{
		// A Runnable so that callers on other threads can post it; the text is passed on as given.
		activity.showBusyDialog(text);
	}
}
