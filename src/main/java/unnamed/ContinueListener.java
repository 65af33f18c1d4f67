package unnamed;

import android.content.DialogInterface;

import com.ixbevex.tech.installer.InstallerActivity;

/**
 * Обработчик диалогового окна Continue в {@link InstallerActivity}.
 */
public final class ContinueListener implements DialogInterface.OnClickListener 
{
	final InstallerActivity activity;
	/**
	 * Обработчик диалогового окна Continue в {@link InstallerActivity}.
	 * @param target целевой экземпляр
	 */
	public ContinueListener(InstallerActivity target)
	{
		this.activity = target;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.dialog = null;
		InstallerActivity.invokeStartDownload(this.activity);
	}
}
