package unnamed;

import com.ixbevex.tech.EmailActivity;

/**
 * One file to attach to the e-mail of an {@link EmailActivity}.
 */
public final class EmailAttachment
{
	/**
	 * The owning activity; the other fields start null and are filled in by the caller.
	 */
	final EmailActivity owner;
	public String path;
	public String MIMEType;
	public String fileName;

	public EmailAttachment(EmailActivity owner)
	{
		this.owner = owner;
	}
}
