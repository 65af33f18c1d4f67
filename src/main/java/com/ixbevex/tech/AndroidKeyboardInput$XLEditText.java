package com.ixbevex.tech;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Edit field that turns the back key into a canceled dismissal while the owner is active.
 */
public class AndroidKeyboardInput$XLEditText extends EditText {
	
	final AndroidKeyboardInput owner;
	AndroidKeyboardInput$XLEditText(AndroidKeyboardInput owner, Context context, AndroidKeyboardInput keyboardInput) {
		super(context);
		this.owner = owner;
		
		this.keyboardInput = keyboardInput;
		timeout = 0;
	}
	
	private AndroidKeyboardInput keyboardInput;
	private int timeout;
	
	public final void setDefaultTimeout() {
		timeout = 60;
	}
	
	/**
	 * Puts the cursor after the content once the soft keyboard is up.
	 */
	public final void onKeyboardShown() {
		setSelection(length());
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only intercepts back while active; otherwise the key reaches the normal view handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && keyboardInput.active) {
			keyboardInput.dismiss(true);
			return true;
		}
		else
			return super.onKeyUp(keyCode, event);
	} 

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Back is caught here as well as in onKeyUp and pre-IME; the active check in dismiss keeps the
	 * multiple hooks from double-firing listeners.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && keyboardInput.active) {			
			keyboardInput.dismiss(true);
			return true;
		}
		else
			return super.dispatchKeyEvent(event);
	}

	/**
	 * Pre-IME dispatch sees back before the soft keyboard consumes it to hide itself.
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && keyboardInput.active) {			
			keyboardInput.dismiss(true);
			return true;
		}
		else
			return super.dispatchKeyEventPreIme(event);
	}
}
