/*
 * Event passed to a ResultListener when a NotifyingDialog button is pressed: granted is true for
 * the positive button and false for the negative, alongside the result code.
 */
package unnamed;

import java.util.EventObject;

public final class ResultEvent extends EventObject
{
	final NotifyingDialog owner;

	public int resultCode;
	public boolean granted;

	public ResultEvent(final NotifyingDialog owner, final Object source, final int resultCode, final boolean granted)
	{
		super(source);

		this.owner = owner;
		this.resultCode = resultCode;
		this.granted = granted;
	}
}
