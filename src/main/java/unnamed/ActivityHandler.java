/*
 * Handles messages for the sxhd activity. Only code 5, which GameGLView sends when native
 * rendering asks to close, does anything: it calls clearInstallPending with false and then
 * finishes the activity.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ixbevex.sxhd.sxhd;

final public class ActivityHandler extends Handler
{
	final sxhd activity;

	public ActivityHandler(final sxhd activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 5:
			sxhd.clearInstallPending(activity, false);
			activity.finish();
			break;
		}
	}
};
