package unnamed;

import com.ixbevex.sxhd.R;

/**
 * String resources of the installer's messages, dialogs and status line.
 */
public final class InstallerStrings
{
	/**
	 * Resource ids from R; they can change between builds, so keep them only within one run.
	 */
	public static final int NOT_ENOUGH_SPACE = R.string.not_enough_space;
	public static final int DOWNLOAD_FAILED = R.string.download_failed;
	public static final int retryMessage = R.string.retry_message;
	public static final int retryButton = R.string.retry_button;
	public static final int continueButton = R.string.continue_button;
	public static final int exitButton = R.string.exit_button;
	public static final int failureTitle = R.string.failure_title;
	public static final int promptTitle = R.string.prompt_title;
	public static final int installingStatus = R.string.installing_status;
	public static final int downloadingStatus = R.string.downloading_status;
}
