package unnamed;

import com.ixbevex.sxhd.R;

import java.io.Serializable;

/**
 * Параметры экрана установщика.
 *
 */
public final class InstallerConfig implements Serializable
{
	public int layoutId; // LAYOUT RESOURCE OF ACTIVITY
	public int progressBarId; // ID OF PROGRESS BAR ON ACTIVITY
	public int statusId; // ID OF PROGRESS STATUS TEXT ON ACTIVITY
	public boolean showProgress;
	public boolean allowRetry;
	public String title;
	public String message;
	
	/**
	 * The id and flag arguments are ignored; fixed sxhd layout ids are used and progress and retry
	 * are always on. Only title and message are taken from the arguments.
	 */
	public InstallerConfig(int layoutId, int progressBarId, int statusId, boolean showProgress, boolean allowRetry, String title, String message)
	{
		this.layoutId = R.layout.sxhd_installer;
		this.progressBarId = R.id.sxhd_installer_progressBar;
		this.statusId = R.id.sxhd_installer_status;
		this.showProgress = true;
		this.allowRetry = true;

		this.title = title;
		this.message = message;
	}
}
