package unnamed;

import com.ixbevex.tech.app.MainActivity;
import com.ixbevex.tech.app.NDKwrapper;

/**
 * Обработчик событий окна ввода текста для {@link MainActivity}.
 */
public final class ResponseCallback implements TextInputListener 
{
	final MainActivity activity;
	
	/**
	 * Обработчик событий окна ввода текста для {@link MainActivity}.
	 * @param activity целевой {@link MainActivity}
	 */
	ResponseCallback(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onTextInput(TextInputEvent event)
	{
		try 
		{
			// Code 5 means input was canceled and carries no data; code 0 carries UTF-8 text.
			if(event.canceled) NDKwrapper.NativeAPPjavaResponse(5, null); // отсылаем в нативный код сигнал о завершении
			else NDKwrapper.NativeAPPjavaResponse(0, event.text.getBytes("UTF-8")); // отсылаем в нативный код текст в кодировке UTF-8
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The listener is removed even when sending fails.
		this.activity.keyboardInput.listeners.remove(this); // снимаем этот обработчик
	}
}
