package unnamed;

import com.ixbevex.tech.app.MainApplication;
import com.ixbevex.tech.app.NDKwrapper;

/**
 * Приоритетный таск для {@link MainApplication} с приоритетом 1000.
 */
public final class ApplicationTask extends PriorityTask
{
	final MainApplication application;
	
	/**
	 * Приоритетный таск для {@link MainApplication} с приоритетом 1000.
	 * @param application целевой объект
	 */
	public ApplicationTask(MainApplication application)
	{
		this.application = application;
		priority = 1000;
	}
	
	@Override
	public final void execute()
	{
		// NDKwrapper's static block loads the engine libraries.
		new NDKwrapper();
	}
}
