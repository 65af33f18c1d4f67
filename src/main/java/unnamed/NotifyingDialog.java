/*
 * Shows a two-choice alert and reports the choice to a ResultListener. The constructor stores the
 * single listener and a result code of 0. It then posts a DialogBuilderTask to a Handler bound to
 * the calling thread's Looper, so the alert appears only after the constructor returns.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.Vector;

public final class NotifyingDialog
{
	protected Handler handler; 
	protected Vector<ResultListener> listeners;

	protected int resultCode;

	public NotifyingDialog(final Context context, final int iconId, final String title, final String message, final String positiveLabel, final String negativeLabel, final ResultListener listener)
	{
		handler = new Handler();
		listeners = new Vector<ResultListener>();

		listeners.add(listener);

		resultCode = 0;

		final DialogBuilderTask task = new DialogBuilderTask(this, context, title, message, positiveLabel, negativeLabel);
		handler.post(task);
	}
}
