package unnamed;

import com.ixbevex.tech.app.MainActivity;

/**
 * Таск, вызывающий showToast у {@link MainActivity}
 */
public final class ActivityCallTask implements Runnable 
{
	final MainActivity activity;
	final String name;
	final int value;
	
	/**
	 * Таск, вызывающий showToast у {@link MainActivity}
	 * @param activity {@link MainActivity}
	 * @param name текст
	 * @param value числовой параметр
	 */
    public ActivityCallTask(MainActivity activity, String name, int value)
    {
    	this.activity = activity;
    	this.name = name;
    	this.value = value;
    }
	
	@Override
	public final void run()
	{
		this.activity.showToast(name, value);
	}
}
