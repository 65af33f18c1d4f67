package unnamed;

import com.ixbevex.tech.AndroidUtils;

public final class CloseHttpClientsTask implements Runnable
{
	public final void run() 
	{
		AndroidUtils.closeHttpClients();
	}
}
