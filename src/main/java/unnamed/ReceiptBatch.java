package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class ReceiptBatch 
{
	public String fileName;
	public ArrayList<FileChunk> entries = new ArrayList<FileChunk>();
	
	public ReceiptBatch(String path, String source, String token, String hash, long size, long offset)
	{
		// A null path gives a batch with no entries.
		if(path != null) this.entries.add(new FileChunk(path, source, hash, size, offset));
		
		this.fileName = token;
	}
	
	public final long getTotalAmount()
	{
		long total = 0L;
		Iterator iterator = this.entries.iterator();
		
		while(iterator.hasNext())
		{
			FileChunk chunk = (FileChunk) iterator.next();
			// Chunks with size zero or below are left out, so sizes 10, -1 and 5 sum to 15.
			if(chunk.size > 0L) total += chunk.size;
		}
		
		return total;
	}
}
