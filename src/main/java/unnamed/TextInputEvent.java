package unnamed;

import com.ixbevex.tech.AndroidKeyboardInput;

import java.util.EventObject;

public final class TextInputEvent extends EventObject
{
	final AndroidKeyboardInput keyboard;

	public String text;
	public boolean finished;

	public TextInputEvent(final AndroidKeyboardInput keyboard, final Object sourceArg, final String text, final boolean finished)
	{
		super(sourceArg);

		this.keyboard = keyboard;
		this.text = text;
		this.finished = finished;
	}
}
