package unnamed;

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
		InputMethodManager inputmethodmanager = (InputMethodManager)keyboardInput.context.getSystemService("input_method");
		boolean flag = inputmethodmanager.showSoftInput(keyboardInput.editText, InputMethodManager.SHOW_FORCED);

		if(flag)
			//the soft keyboard is being shown to the user
		{   
		}
		else
			//the soft keyboard is currently hidden, and will not be shown because of this call.
		{
			inputmethodmanager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}

		keyboardInput.editText.onKeyboardShown();
	}
}
