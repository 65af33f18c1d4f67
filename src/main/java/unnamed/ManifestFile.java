/*
 * Describes one target file and the list of chunks it is assembled from.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class ManifestFile 
{
	public String fileName;
	public ArrayList<FileChunk> entries = new ArrayList<FileChunk>();
	
	public ManifestFile(String url, String mirrorUrl, String fileName, String hash, long size, long offset)
	{
		// A null url gives a file with no entries.
		if(url != null) this.entries.add(new FileChunk(url, mirrorUrl, hash, size, offset));
		
		this.fileName = fileName;
	}
	
	/**
	 * Sums the chunk sizes and skips any size of zero or less, so chunks of 100, -1 and 50 give
	 * 150. An empty list gives 0.
	 */
	public final long getTotalAmount()
	{
		long total = 0L;
		Iterator<FileChunk> iterator = this.entries.iterator();
		
		while(iterator.hasNext())
		{
			FileChunk chunk = iterator.next();
			if(chunk.size > 0L) total += chunk.size;
		}
		
		return total;
	}
}
