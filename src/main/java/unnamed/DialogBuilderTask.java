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
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);

		if(title != null)
		{
			dialog.setTitle(title);
		}

		dialog.setMessage(message);
		dialog.setCancelable(false);

		dialog.setPositiveButton(positiveLabel, new PositiveClickListener(this));

		if(null != negativeLabel)
		{
			dialog.setNegativeButton(negativeLabel, new NegativeClickListener(this));
		}

		AlertDialog alert = dialog.create();
		alert.show();
	}
}
