package unnamed;

/**
 * A receipt batch that also records a timestamp.
 */
public final class TimedReceipt extends ReceiptBatch
{
	public long timestamp;
	
	TimedReceipt(String path, String source, String token, String hash, long size, long offset, long timestamp)
	{
		super(path, source, token, hash, size, offset);
		this.timestamp = timestamp;
	}
}
