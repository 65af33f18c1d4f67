package unnamed;

/**
 * A manifest file that is an archive, with its uncompressed size.
 */
public final class ManifestArchive extends ManifestFile
{
	/**
	 * The unpacked size, kept apart from the chunk sizes that getTotalAmount sums.
	 */
	public long uncompressedSize;
	
	ManifestArchive(String url, String mirrorUrl, String fileName, String hash, long size, long offset, long uncompressedSize)
	{
		super(url, mirrorUrl, fileName, hash, size, offset);
		this.uncompressedSize = uncompressedSize;
	}
}
