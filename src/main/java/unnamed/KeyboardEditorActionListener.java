/*
 * Editor-action listener that calls dismiss(false) on its AndroidKeyboardInput when the IME
 * reports Done. It returns false in every case, so the TextView still runs its own default
 * handling of the action.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixbevex.tech.AndroidKeyboardInput;

public final class KeyboardEditorActionListener implements TextView.OnEditorActionListener
{
	final AndroidKeyboardInput keyboardInput; 

	public KeyboardEditorActionListener(AndroidKeyboardInput keyboardInput)
	{
		this.keyboardInput = keyboardInput;
	}

	public final boolean onEditorAction(TextView editText, int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_DONE)
		{
			keyboardInput.dismiss(false);
		}

		return false;
	}
}
