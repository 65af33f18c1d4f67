/*
 * Declares native static methods taking an archive path, or a zip plus a path inside it, a
 * destination and a listener object.
 */
package com.ixbevex.tech;

@SuppressWarnings("JniMissingFunction")
public class SevenZip {
	
	public static native void Decompress(String path, String destination, Object listener);
	public static native void DecompressFromZip(String zipFilePath, String path, 
			String destination, Object listener);
}
