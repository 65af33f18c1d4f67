package unnamed;

import android.graphics.Bitmap;

/**
 * The two bitmaps that SystemTextRenderer reuses, and their size.
 */
public final class RenderBuffers
{
	/**
	 * The fields start null and zero; width and height give the size the bitmaps were made for.
	 */
	public Bitmap[] bitmaps;
	public int width;
	public int height;
}
