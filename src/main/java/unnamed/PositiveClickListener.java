package unnamed;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener
{
	final DialogBuilderTask parent;

	PositiveClickListener(DialogBuilderTask parent)
	{
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int id)
	{
		final NotifyingDialog nd = parent.owner;
		final ResultEvent e = new ResultEvent(nd, nd, nd.resultCode, true);
		for(int i=0;i<nd.listeners.size();i++)
		{
			ResultListener l = (ResultListener)nd.listeners.get(i);
			l.onResult(e);
		}
	}
}
