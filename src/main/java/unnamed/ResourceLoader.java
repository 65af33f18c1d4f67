package unnamed;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The app's local broadcasts: the support library's LocalBroadcastManager.
 */
public final class ResourceLoader
{
	public static LocalBroadcastManager getInstance(Context context)
	{
		return LocalBroadcastManager.getInstance(context);
	}
}
