/*
 * Runnable posted by NotifyingDialog that builds and shows the alert when it runs, so the dialog
 * is created on the handler's thread. The positive button is always added and reports through
 * PositiveClickListener. A negative button with NegativeClickListener is added only when a label
 * is given. Both listeners reach back through owner for its listeners and result code.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

final class DialogBuilderTask implements Runnable
{
	final NotifyingDialog owner;

	final Context context;
	final String title;
	final String message;
	final String positiveLabel;
	final String negativeLabel;

	DialogBuilderTask(NotifyingDialog owner, final Context context, final String title, final String message, final String positiveLabel, final String negativeLabel)
	{
		this.owner = owner;
		this.context = context;
		this.title = title;
		this.message = message;
		this.positiveLabel = positiveLabel;
		this.negativeLabel = negativeLabel;
	}

	public final void run()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		if(title != null)
		{
			builder.setTitle(title);
		}

		builder.setMessage(message);
		// Back and outside taps cannot dismiss the alert, so it closes only through its buttons.
		builder.setCancelable(false);

		builder.setPositiveButton(positiveLabel, new PositiveClickListener(this));

		if(null != negativeLabel)
		{
			builder.setNegativeButton(negativeLabel, new NegativeClickListener(this));
		}

		AlertDialog alert = builder.create();
		alert.show();
	}
}
