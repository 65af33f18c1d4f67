package com.ixbevex.sxhd;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import unnamed.AbortDialogClickListener;

/**
 * Tells the user that the game cannot go on; its button closes the activity.
 */
public class AbortDialog extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Not cancelable: the back key and outside touches do not dismiss it, so the button is the
		// only way out.
		new AlertDialog.Builder(this)
				.setMessage(R.string.abort_message)
				.setCancelable(false)
				.setPositiveButton(R.string.exit_button, new AbortDialogClickListener(this))
				.show();
	}
}
