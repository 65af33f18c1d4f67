package unnamed;

import com.ixbevex.tech.app.MainActivity;

/**
 * Таск, вызывающий showToast у {@link MainActivity}
 */
public final class ActivityCallTask implements Runnable 
{
	final MainActivity activity;
	final String message;
	final int length;
	
	/**
	 * Таск, вызывающий showToast у {@link MainActivity}
	 * @param activity {@link MainActivity}
	 * @param message текст
	 * @param length числовой параметр
	 */
    public ActivityCallTask(MainActivity activity, String message, int length)
    {
    	this.activity = activity;
    	this.message = message;
    	this.length = length;
    }
	
	@Override
	public final void run()
	{
		this.activity.showToast(message, length);
	}
}
