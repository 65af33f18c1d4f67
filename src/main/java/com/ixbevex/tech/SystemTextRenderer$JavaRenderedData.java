package com.ixbevex.tech;

import android.graphics.Bitmap;

/**
 * Result of a render; the bitmaps are shared buffers overwritten by the next render.
 */
public class SystemTextRenderer$JavaRenderedData {
	Bitmap getTopBitmap() {
		return topBitmap;
	}
	Bitmap getBottomBitmap() {
		return bottomBitmap;
	}
	int getWidth() {
		return width;
	}
	int getHeight() {
		return height;
	}
	Bitmap topBitmap;
	Bitmap bottomBitmap;
	int width;
	int height;
}
