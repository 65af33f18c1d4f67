/*
 * Wraps an on-screen text field used to collect typed text. The constructor builds an XLEditText
 * that is bound back to this object. dismiss hides the soft keyboard, detaches the field from
 * container and sends the entered text to each registered listener. Callers must set container,
 * put the field in it and set active, because dismiss does nothing while active is false. The
 * nested field routes the back key into dismiss with canceled set.
 */
package com.ixbevex.tech;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.Vector;

import unnamed.KeyboardEditorActionListener;
import unnamed.TextInputEvent;
import unnamed.TextInputListener;

public final class AndroidKeyboardInput {
	public AndroidKeyboardInput(Context context) {
		this.context = context;
		
		active = false;
		listeners = new Vector<TextInputListener>();
		
		editText = new XLEditText(context, this);
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		editText.setOnEditorActionListener(new KeyboardEditorActionListener(this));
	}
	
	public Context context;
	public FrameLayout container;
	public XLEditText editText;
	public boolean active;
	public Vector<TextInputListener> listeners;
	
	/**
	 * Runs only while active and clears active last. A repeat call from another key hook therefore
	 * finds active false and sends no second event. The text is read after removeView, which
	 * leaves the field's content in place, so listeners get what was typed; canceled is passed
	 * through unchanged.
	 */
	public void dismiss(boolean canceled) {
		if (active) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			container.removeView(editText);
			
			TextInputEvent textInputEvent = new TextInputEvent(this, this, editText.getText().toString(), canceled);
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onTextInput(textInputEvent);
			}
			
			active = false;
		}
	}
	
	private final int limit = 90;

	public static class XLEditText extends EditText {

		XLEditText(Context context, AndroidKeyboardInput keyboardInput) {
			super(context);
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
			// The same back-key check sits in onKeyUp, dispatchKeyEvent and
			// dispatchKeyEventPreIme, so whichever hook sees the key first does the dismiss.
			// Returning true consumes the key so it goes no further.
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

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && keyboardInput.active) {			
				keyboardInput.dismiss(true);
				return true;
			}
			else
				return super.dispatchKeyEvent(event);
		}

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
}
