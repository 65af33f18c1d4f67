package unnamed;

import android.app.Activity;

import com.ixbevex.tech.VideoActivity;

/**
 * Starts {@link VideoActivity} full screen for the named video.
 */
public final class QueueStartFullscreenRunnable implements Runnable
{
	final Activity activity;
	final String videoName;

	public QueueStartFullscreenRunnable(Activity activity, String videoName)
	{
		this.activity = activity;
		this.videoName = videoName;
	}

	@Override
	public final void run()
	{
		// The same start as QueueStartRunnable, with Fullscreen set to true.
		QueueStartRunnable.start(activity, videoName, true);
	}
}
