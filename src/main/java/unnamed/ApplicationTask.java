package unnamed;

import com.ixbevex.tech.app.MainApplication;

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
	}
}
