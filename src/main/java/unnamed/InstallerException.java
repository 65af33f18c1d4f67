package unnamed;

/**
 * Исключение с текстовым сообщением.
 */
public final class InstallerException extends Exception 
{
	/**
	 * Исключение с текстовым сообщением.
	 * @param text текст сообщения
	 */
	public InstallerException(String text)
	{
		super(text);
	}
}
