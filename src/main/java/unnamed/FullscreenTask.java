package unnamed;

import android.view.WindowManager;

import com.ixbevex.tech.app.MainActivity;

/**
 * Таск для изменения индикатора режима окна aka Fullscreen {@link MainActivity}
 */
public final class FullscreenTask implements Runnable 
{
	final MainActivity activity;
	final boolean taskbarDisplayed;

	/**
	 * Таск для изменения индикатора режима окна aka Fullscreen {@link MainActivity}
	 * @param activity целевой объект
	 * @param taskbarDisplayed true для снятия флага fullscreen, false для его установки
	 */
	public FullscreenTask(MainActivity activity, boolean taskbarDisplayed)
	{
		this.activity = activity;
		this.taskbarDisplayed = taskbarDisplayed;
	}
	
	@Override
	public final void run() 
	{
		// A shown taskbar means the fullscreen flag is cleared.
		if(this.taskbarDisplayed) this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else this.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
