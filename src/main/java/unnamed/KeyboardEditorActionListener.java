package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ixbevex.tech.AndroidKeyboardInput;

public final class KeyboardEditorActionListener implements TextView.OnEditorActionListener
{
	final AndroidKeyboardInput keyboardInput; 

	public KeyboardEditorActionListener(AndroidKeyboardInput keyboardInput)
	{
		this.keyboardInput = keyboardInput;
	}

	public final boolean onEditorAction(TextView editText, int i, KeyEvent keyevent)
	{
		if (i == 6)
		{
			keyboardInput.dismiss(false);
		}

		return false;
	}
}
