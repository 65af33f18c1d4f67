package unnamed;

import android.content.DialogInterface;

import com.ixbevex.tech.installer.InstallerActivity;

/**
 * Обработчик диалогового окна Retry в {@link InstallerActivity}.
 */
public final class RetryListener implements DialogInterface.OnClickListener 
{
	final InstallerActivity activity;
	/**
	 * Обработчик диалогового окна Retry в {@link InstallerActivity}.
	 * @param target целевой экземпляр
	 */
	public RetryListener(InstallerActivity target)
	{
		this.activity = target;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.dialog = null;
		// A missing extra gives mode -1.
		InstallerActivity.setMode(this.activity, InstallerActivity.getLaunchIntent(this.activity).getIntExtra("InstallerActivity_mode", -1));
		InstallerActivity.redispatchMode(this.activity);
	}
}
