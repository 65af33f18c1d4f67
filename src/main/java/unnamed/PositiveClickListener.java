/*
 * Positive-button handler that sends each listener of the owning NotifyingDialog a ResultEvent
 * with granted true. Unlike the negative handler, it does not cancel the dialog itself.
 */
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
		final NotifyingDialog notifyingDialog = parent.owner;
		final ResultEvent event = new ResultEvent(notifyingDialog, notifyingDialog, notifyingDialog.resultCode, true);
		for(int i=0;i<notifyingDialog.listeners.size();i++)
		{
			notifyingDialog.listeners.get(i).onResult(event);
		}
	}
}
