package unnamed;

/**
 * Базовый класс для "исполняемых" действий.
 * Поддерживает иерархию приоритезации.
 * 
 */
public abstract class PriorityTask implements Comparable
{
	public int priority = -1;
	public int sequence;
	
	PriorityTask() {}
	
	public abstract void execute();
	
	@Override
	public int compareTo(Object another)
	{
		PriorityTask other = (PriorityTask) another;
		// Subtraction can overflow for very large opposite-sign priorities.
		return priority - other.priority;
	}
	
	/**
	 * Приведение строки кода к единой последовательности.
	 * string -> [trim.toLowerCase]
	 * @param text строка
	 * @return преобразованная строка
	 */
	public static String normalize(String text) { return text.trim().toLowerCase(); }
}
