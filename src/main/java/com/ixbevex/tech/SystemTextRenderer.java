/*
 * Draws a string in a system typeface into two ARGB bitmaps, the first in topColor and the second
 * in bottomColor. It returns them with the text's width and height. The bitmaps and the returned
 * holder are static and reused, so each call overwrites the previous result, and callers must take
 * what they need before rendering again.
 */
package com.ixbevex.tech;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import unnamed.RenderBuffers;

public class SystemTextRenderer {
	
	
	public static JavaRenderedData RenderText(String text, 
			String family, float size, int topColor, int bottomColor) {
        Paint paint = new Paint();
        Typeface tf = Typeface.create(family, Typeface.NORMAL);
        paint.setTypeface(tf);
        paint.setAntiAlias(true);
        paint.setTextSize(size);
        
        // Both sizes round up, so a 40.3-pixel-wide string gets 41.
        int textWidth = (int)Math.ceil(paint.measureText(text));
        int textHeight = (int)Math.ceil(paint.getTextSize());
        
        Bitmap[] bitmaps = new Bitmap[2];
        for (int i = 0; i < 2; ++i) {
        	if (buffer == null) {
        		buffer = new RenderBuffers();
        		buffer.bitmaps = new Bitmap[2];
        	}
	        Bitmap bitmap = buffer.bitmaps[i];
	        // When either dimension exceeds the stored size, both bitmaps are recreated at exactly
	        // the current text size; smaller text reuses the existing larger bitmaps. Both are
	        // replaced when i is 0, so the check for i == 1 passes and the pair stays matched.
	        if (buffer.bitmaps[i] == null || textWidth > buffer.width || textHeight > buffer.height) {
	        	buffer.width = textWidth;
	        	buffer.height = textHeight;
	        	// Buffers may exceed the text size; width and height in the result give the used
	        	// area.
	        	// An empty text still gets one-pixel-wide bitmaps, as a bitmap can't be zero wide.
	        	buffer.bitmaps[0] = Bitmap.createBitmap(Math.max(1, textWidth), textHeight, Bitmap.Config.ARGB_8888);
	        	buffer.bitmaps[1] = Bitmap.createBitmap(Math.max(1, textWidth), textHeight, Bitmap.Config.ARGB_8888);
	        	bitmap = buffer.bitmaps[i];
	        }
	        bitmaps[i] = bitmap;
	        bitmaps[i].eraseColor(Color.TRANSPARENT);
	        
	        Canvas canvas = new Canvas(bitmaps[i]);
	        // Picks each bitmap's color. With the RGBA packing, 0xFF000080 gives red 0xFF, green
	        // 0, blue 0 and alpha 0x80.
	        int rgba = (i == 0) ? topColor : bottomColor;
	        
			// Colors are packed as RGBA, alpha in the lowest byte.
			paint.setARGB(
					(rgba >> 0) & 0xFF, 
					(rgba >> 24) & 0xFF, 
					(rgba >> 16) & 0xFF, 
					(rgba >> 8) & 0xFF
					);
			
	        // Draws from x 0 with the baseline on the bitmap's bottom edge, at y textHeight.
	        canvas.drawText(text, 0, textHeight, paint);
        }
        
        if (cachedData == null) {
        	cachedData = new JavaRenderedData();
        }
        cachedData.topBitmap = bitmaps[0];
        cachedData.bottomBitmap = bitmaps[1];
        cachedData.width = textWidth;
        cachedData.height = textHeight;
		
        return cachedData;
	}
	private static JavaRenderedData cachedData;
	private static RenderBuffers buffer;

	public static class JavaRenderedData {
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
}
