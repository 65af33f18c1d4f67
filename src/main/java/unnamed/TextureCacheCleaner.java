/*
 * Runnable that deletes the texture archives for every format except the chosen one from the
 * external files path. Each of the four tex_<format>.zip files is kept only when its format
 * matches, and any value other than pvr, dxt or atc keeps tex_etc.zip. For example, atc deletes
 * the pvr, dxt and etc archives.
 */
package unnamed;

import com.ixbevex.sxhd.sxhd;
import com.ixbevex.tech.AndroidUtils;
import com.ixbevex.tech.app.MainApplication;

public final class TextureCacheCleaner implements Runnable
{
	final sxhd activity;
	final String textureFormat;

	public TextureCacheCleaner(final sxhd activity, final String textureFormat)
	{
		this.activity = activity;
		this.textureFormat = textureFormat;
	}

	public final void run()
	{
		final String texpath = MainApplication.getExternalFilesPath(); 

		// textureFormat must be non-null. Matching is case-sensitive, so "PVR" falls to the last
		// branch and deletes tex_pvr.zip.
		if(textureFormat.equals("pvr"))
		{
			AndroidUtils.deletePath(texpath + "/tex_dxt.zip");
			AndroidUtils.deletePath(texpath + "/tex_atc.zip");
			AndroidUtils.deletePath(texpath + "/tex_etc.zip");
		}
		else if(textureFormat.equals("dxt"))
		{
			AndroidUtils.deletePath(texpath + "/tex_pvr.zip");
			AndroidUtils.deletePath(texpath + "/tex_atc.zip");
			AndroidUtils.deletePath(texpath + "/tex_etc.zip");
		}
		else if(textureFormat.equals("atc"))
		{
			AndroidUtils.deletePath(texpath + "/tex_pvr.zip");
			AndroidUtils.deletePath(texpath + "/tex_dxt.zip");
			AndroidUtils.deletePath(texpath + "/tex_etc.zip");
		}
		else
		{
			AndroidUtils.deletePath(texpath + "/tex_pvr.zip");
			AndroidUtils.deletePath(texpath + "/tex_dxt.zip");
			AndroidUtils.deletePath(texpath + "/tex_atc.zip");
		}
	}
}
