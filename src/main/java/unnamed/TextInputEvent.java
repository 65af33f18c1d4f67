/*
 * Event carrying the text entered through an AndroidKeyboardInput and whether input was canceled,
 * with the keyboard kept alongside the event source.
 */
package unnamed;

import com.ixbevex.tech.AndroidKeyboardInput;

import java.util.EventObject;

public final class TextInputEvent extends EventObject
{
	final AndroidKeyboardInput keyboard;

	public String text;
	public boolean canceled;

	public TextInputEvent(final AndroidKeyboardInput keyboard, final Object source, final String text, final boolean canceled)
	{
		super(source);

		this.keyboard = keyboard;
		this.text = text;
		this.canceled = canceled;
	}
}
