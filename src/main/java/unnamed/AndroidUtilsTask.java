/*
 * Runnable that calls AndroidUtils.closeHttpClients, so the call can be posted to a handler or
 * thread.
 */
package unnamed;

import com.ixbevex.tech.AndroidUtils;

public final class AndroidUtilsTask implements Runnable
{
	public final void run() 
	{
		AndroidUtils.closeHttpClients();
	}
}
