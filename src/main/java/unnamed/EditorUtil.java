package unnamed;

import android.content.SharedPreferences;

public final class EditorUtil
{
	public static void commit(SharedPreferences.Editor editor)
	{
		// commit writes synchronously; its success flag is not passed on.
		editor.commit();
	}
}
