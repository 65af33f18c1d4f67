package unnamed;

import android.content.DialogInterface;

import com.ixbevex.tech.installer.InstallerActivity;

/**
 * Обработчик диалогового окна Quit в {@link InstallerActivity}.
 */
public final class QuitListener implements DialogInterface.OnClickListener
{
	final InstallerActivity activity;
	/**
	 * Обработчик диалогового окна Quit в {@link InstallerActivity}.
	 * @param target целевой экземпляр
	 */
	public QuitListener(InstallerActivity target)
	{
		this.activity = target;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.dialog = null;
		InstallerActivity.disableExitOnDestroy(this.activity, false);
		this.activity.finish();
	}
}
