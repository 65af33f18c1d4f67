package unnamed;

import android.content.DialogInterface;

import com.ixbevex.tech.installer.InstallerActivity;

/**
 * Обработчик диалогового окна Exit в {@link InstallerActivity}.
 */
public final class ExitListener implements DialogInterface.OnClickListener 
{
	final InstallerActivity activity;
	/**
	 * Обработчик диалогового окна Exit в {@link InstallerActivity}.
	 * @param target целевой экземпляр
	 */
	public ExitListener(InstallerActivity target)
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
