package unnamed;

import com.ixbevex.tech.app.MainActivity;

/**
 * Таск для создания простого диалогового окна заданного содержания
 */
public final class AlertTask implements Runnable 
{
	final MainActivity activity;
	final String title;
	final String message;
	
	/**
	 * Таск для создания простого диалогового окна заданного содержания
	 * @param activity целевой объект
	 * @param title заголовок диалогового окна
	 * @param text текст сообщения в окне
	 */
	public AlertTask(MainActivity activity, String title, String text)
	{
		this.activity = activity;
		this.title = title;
		this.message = text;
	}
	
	@Override
	public final void run()
	{
		// The dialog is created only by its constructor; nothing keeps a reference to it.
		new NotifyingDialog(this.activity, 0, this.title, this.message, "OK", null, this.activity);
	}
}
