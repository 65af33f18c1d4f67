package unnamed;

import com.ixbevex.tech.AndroidKeyboardInput;
import com.ixbevex.tech.app.MainActivity;

/**
 * Puts the edit field, holding the given content and showing the hint, into the keyboard container and asks for the
 * soft keyboard; the entered text goes to the native code through ResponseCallback.
 */
public final class ShowKeyboardTask implements Runnable
{
	final MainActivity activity;
	final String content;
	final String localeHint;

	public ShowKeyboardTask(MainActivity activity, String content, String localeHint)
	{
		this.activity = activity;
		this.content = content;
		this.localeHint = localeHint;
	}

	@Override
	public final void run()
	{
		final AndroidKeyboardInput keyboardInput = activity.keyboardInput;
		// A field already on screen stays as it is.
		if (keyboardInput.active) return;

		// The text and hint are set before the field is attached, so it appears already filled.
		keyboardInput.editText.setText(content);
		keyboardInput.editText.setHint(localeHint);
		keyboardInput.container.addView(keyboardInput.editText);
		keyboardInput.editText.requestFocus();
		// A new callback is added for each showing; the active flag keeps a second one from being
		// added while the field is up.
		keyboardInput.listeners.add(new ResponseCallback(activity));
		keyboardInput.active = true;
		// Posted rather than called, so the keyboard is requested only after the field is attached
		// and focused.
		activity.postToUi(new ShowSoftInputTask(keyboardInput));
	}
}
