package unnamed;

/**
 * Keeps device names from breaking the user agent: characters outside printable ASCII and the
 * separators ( ) ; become '_'.
 */
public final class TextUtil
{
	public static String sanitize(String text)
	{
		// null gives "". For example, "Moto (G); X" becomes "Moto _G__ X".
		if (text == null) return "";
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			sb.append(c < 0x20 || c > 0x7e || c == '(' || c == ')' || c == ';' ? '_' : c);
		}
		return sb.toString();
	}
}
