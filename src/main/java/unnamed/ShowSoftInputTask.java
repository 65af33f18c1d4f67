/*
 * Runnable that opens the soft keyboard for the AndroidKeyboardInput's edit text. If showSoftInput
 * reports it was not shown, it toggles the keyboard instead, then notifies the edit text through
 * onKeyboardShown.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.ixbevex.tech.AndroidKeyboardInput;

public final class ShowSoftInputTask implements Runnable
{
	final AndroidKeyboardInput keyboardInput; 
	public ShowSoftInputTask(AndroidKeyboardInput keyboardInput)
	{
		this.keyboardInput = keyboardInput;
	}

	public final void run()
	{
		InputMethodManager inputMethodManager = (InputMethodManager)keyboardInput.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean shown = inputMethodManager.showSoftInput(keyboardInput.editText, InputMethodManager.SHOW_FORCED);

		if(!shown)
			//the soft keyboard is currently hidden, and will not be shown because of this call.
		{
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}

		// Runs on both paths, whether or not the toggle was needed.
		keyboardInput.editText.onKeyboardShown();
	}
}
