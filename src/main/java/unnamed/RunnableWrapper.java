package unnamed;

import com.ixbevex.tech.app.MainActivity;

/**
 * Runs the task on the UI thread only while its activity is not finishing.
 */
public final class RunnableWrapper implements Runnable
{
	final MainActivity activity;
	final Runnable task;

	public RunnableWrapper(MainActivity activity, Runnable task)
	{
		this.activity = activity;
		this.task = task;
	}

	@Override
	public final void run()
	{
		// Tasks that arrive late skip an activity that is closing, leaving its views and dialogs
		// alone.
		if (!activity.isFinishing()) task.run();
	}
}
