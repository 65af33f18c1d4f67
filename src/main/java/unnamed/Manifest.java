package unnamed;

import java.util.ArrayList;

/**
 * A manifest version with its plain files and its archives; both lists start empty.
 */
public final class Manifest
{
	public ArrayList<ManifestFile> files;
	public ArrayList<ManifestArchive> archives;
	/**
	 * Stays null until it is set; the constructor sets only the two lists.
	 */
	public String version;
	
	Manifest()
	{
		this.files = new ArrayList<ManifestFile>();
		this.archives = new ArrayList<ManifestArchive>();
	}
}
