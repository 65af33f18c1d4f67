package unnamed;

import android.content.DialogInterface;

import com.ixbevex.tech.installer.InstallerActivity;

/**
 * Обработчик диалогового окна StartInstall в {@link InstallerActivity}.
 */
public final class StartInstallListener implements DialogInterface.OnClickListener 
{
	final InstallerActivity activity;
	/**
	 * Обработчик диалогового окна StartInstall в {@link InstallerActivity}.
	 * @param target целевой экземпляр
	 */
	public StartInstallListener(InstallerActivity target)
	{
		this.activity = target;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.dialog = null;
		InstallerActivity.invokeStartInstall(this.activity);
	}
}
