package unnamed;

/**
 * One downloadable piece of an archive: its primary and mirror URL and its size (-1 if unknown).
 */
public final class FileChunk
{
	public String url;
	public String mirrorUrl;
	/**
	 * -1 when unknown; getTotalAmount counts only sizes above zero.
	 */
	public long size;

	public FileChunk(String url, String mirrorUrl, String hash, long size, long offset)
	{
		this.url = url;
		this.mirrorUrl = mirrorUrl;
		this.size = size;
	}
}
