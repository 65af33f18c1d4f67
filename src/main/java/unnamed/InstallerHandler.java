/*
 * Routes each message to one of InstallerActivity's static callbacks, chosen by message code: 0 to
 * 2 cover install events and 300 to 303 cover download events. Failure and prompt messages carry a
 * string resource ID in arg1. Progress messages carry a status string in obj and an int in arg1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ixbevex.tech.installer.InstallerActivity;

/**
 * Обработчик сообщений {@link InstallerActivity}.
 */
public final class InstallerHandler extends Handler 
{
	final InstallerActivity activity;
	
	/**
	 * Обработчик сообщений {@link InstallerActivity}.
	 * @param target целевой {@link InstallerActivity}.
	 */
	public InstallerHandler(InstallerActivity target)
	{
		super();
		this.activity = target;
	}
	
	/** The text of a failure or prompt message. */
	private String text(int id)
	{
		String text = activity.getString(id);
		
		// The not-enough-space resource is formatted with a fixed size string, so it must hold one
		// placeholder that accepts a string.
		if(id == InstallerStrings.NOT_ENOUGH_SPACE) text = String.format(text, "370 MB");
		
		return text;
	}
	
	@Override
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
			case 0: InstallerActivity.onInstallerDone(activity); break;
			case 1:
				InstallerActivity.showFailure(activity, text(message.arg1));
				break;
			case 2: InstallerActivity.updateInstallProgress(activity, (String) message.obj, message.arg1); break;
			case 300: InstallerActivity.onDownloadDone(activity); break;
			case 301: InstallerActivity.showPrompt(activity, text(message.arg1)); break;
			case 302: InstallerActivity.updateDownloadProgress(activity, (String) message.obj, message.arg1); break;
			case 303: InstallerActivity.updateProgress(activity, (String) message.obj, message.arg1); break;
			// Any other code, such as 3 or 304, throws on the looper thread this handler runs on.
			default: throw new IllegalArgumentException("Unknown message code " + message.what);
		}
	}
}
