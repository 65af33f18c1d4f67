package unnamed;

import com.ixbevex.tech.app.MainActivity;

/**
 * Dismisses the edit field as the back key does.
 */
public final class HideKeyboardTask implements Runnable
{
	final MainActivity activity;

	public HideKeyboardTask(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// true selects the back-key path of dismiss.
		activity.keyboardInput.dismiss(true);
	}
}
