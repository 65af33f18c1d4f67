package unnamed;

import android.view.WindowManager;

import com.ixbevex.tech.app.MainActivity;

/**
 * Таск для изменения индикатора режима окна aka Fullscreen {@link MainActivity}
 */
public final class FullscreenTask implements Runnable 
{
	final MainActivity activity;
	final boolean fullscreen;

	/**
	 * Таск для изменения индикатора режима окна aka Fullscreen {@link MainActivity}
	 * @param target целевой объект
	 * @param flag true для снятия флага fullscreen, false для его установки
	 */
	public FullscreenTask(MainActivity target, boolean flag)
	{
		this.activity = target;
		this.fullscreen = flag;
	}
	
	@Override
	public final void run() 
	{
		// A true value here clears fullscreen, which is the opposite of what the field name
		// suggests.
		if(this.fullscreen) this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else this.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
