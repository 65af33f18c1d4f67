/*
 * Surface view whose pixel size can be set; setSize always stores the size but applies it to the
 * surface holder and layout params only when fixedSize is true.
 */
package com.ixbevex.tech;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class AndroidSurfaceView extends SurfaceView {
	private int width;
	private int height;
	private boolean fixedSize;
	public SurfaceHolder holder;
	
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		
		if (fixedSize) {
			holder.setFixedSize(this.width, this.height);
			
			ViewGroup.LayoutParams layoutParams = getLayoutParams();
			layoutParams.width = this.width;
			layoutParams.height = this.height;
			setLayoutParams(layoutParams);
		}
	}
	
	protected AndroidSurfaceView() {
		super(null);
	}
	
}
