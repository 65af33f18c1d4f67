package com.ixbevex.tech;

import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.util.Vector;

import unnamed.KeyboardEditorActionListener;
import unnamed.TextInputEvent;
import unnamed.TextInputListener;

/**
 * Wraps a single edit field that is added to a container while active and removed on dismiss;
 * listeners receive the final text once per dismissal.
 */
public final class AndroidKeyboardInput {
	public AndroidKeyboardInput(Context context) {
		this.context = context;
		
		active = false;
		listeners = new Vector<TextInputListener>();
		
		editText = new AndroidKeyboardInput$XLEditText(this, context, this);
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		editText.setOnEditorActionListener(new KeyboardEditorActionListener(this));
	}
	
	public Context context;
	public FrameLayout container;
	public AndroidKeyboardInput$XLEditText editText;
	public boolean active;
	public Vector<TextInputListener> listeners;
	
	/**
	 * Does nothing unless active, so a repeated back key or double call fires listeners only once
	 * per session.
	 */
	public void dismiss(boolean canceled) {
		if (active) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			container.removeView(editText);
			
			// The event carries the field's text as it stands at dismissal; canceled is true when
			// dismissed by the back key.
			TextInputEvent textInputEvent = new TextInputEvent(this, this, editText.getText().toString(), canceled);
			for (int i = 0; i < listeners.size(); i++) {
				TextInputListener textInputListener = listeners.get(i);
				textInputListener.onTextInput(textInputEvent);
			}
			
			// Cleared only after listeners run, so a listener calling dismiss again is a no-op.
			active = false;
		}
	}
	
	private final int limit = 90;
}
