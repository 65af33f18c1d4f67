package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.ixbevex.tech.VideoActivity;

/**
 * Starts {@link VideoActivity} for the named video.
 */
public final class QueueStartRunnable implements Runnable
{
	final Activity activity;
	final String videoName;

	public QueueStartRunnable(Activity activity, String videoName)
	{
		this.activity = activity;
		this.videoName = videoName;
	}

	@Override
	public final void run()
	{
		start(activity, videoName, false);
	}

	/**
	 * The extras VideoName and Fullscreen carry the arguments; run passes false and
	 * QueueStartFullscreenRunnable passes true.
	 */
	static void start(Activity activity, String videoName, boolean fullscreen)
	{
		Intent intent = new Intent(activity, VideoActivity.class);
		intent.putExtra("VideoName", videoName);
		intent.putExtra("Fullscreen", fullscreen);
		activity.startActivity(intent);
	}
}
