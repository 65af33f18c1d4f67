/*
 * Activity that turns platform UI requests (keyboard, busy indicator, web view, taskbar,
 * notifications) into task objects queued on a Handler, so the work runs later on the thread that
 * built the activity. Each request method posts its task and returns 0 at once, without waiting
 * for the task to run. showBusyDialog and hideBusyDialog keep the busy flag in step with
 * progressDialog, so a repeated show or hide does nothing.
 */
package com.ixbevex.tech.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixbevex.tech.AndroidKeyboardInput;

import unnamed.ActivityCallTask;
import unnamed.AlertTask;
import unnamed.FullscreenTask;
import unnamed.HideBusyTask;
import unnamed.HideKeyboardTask;
import unnamed.ResultEvent;
import unnamed.ResultListener;
import unnamed.RunnableWrapper;
import unnamed.ShowBusyTask;
import unnamed.ShowKeyboardTask;
import unnamed.ShowWebViewTask;

public class MainActivity extends Activity implements ResultListener {

	public MainActivity() {

		// The Handler is made in the constructor, so it binds to the looper of the thread
		// constructing the activity; every postToUi task runs there.
		this.handler = new Handler();
		this.keyboardInput = null;
		this.busyIndicator = null;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );

		// keyboardInput stays null between construction and onCreate.
		this.keyboardInput = new AndroidKeyboardInput( this );

		progressDialog = null;
		busy = false;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	static public FrameLayout getContentFrame() {
		return null;
	}

	protected Handler handler;

	public final boolean postToUi( Runnable task ) {
		// Returns Handler.post's result, which is false when the task could not be queued.
		return handler.post( task );
	}

	public final boolean runOnUiSafely( Runnable task ) {
		return postToUi( new RunnableWrapper( this, task ) );
	}

	public void dispatchTask( Runnable task ) {
	}

	// input

	public AndroidKeyboardInput keyboardInput;

	public int showPlatformKeyboard( String localeHint32, String content ) {

		// The task constructor takes content before localeHint32, the reverse of this method's
		// parameter order.
		postToUi( new ShowKeyboardTask( this, content, localeHint32 ) );
		return 0;

	}

	public int hidePlatformKeyboard() {

		postToUi( new HideKeyboardTask( this ) );
		return 0;

	}

	public ShowBusyTask busyIndicator;

	public int showBusyIndicator( String localeHint32 ) {

		// A ShowBusyTask is posted only while busyIndicator is null.
		if (busyIndicator == null) {

			postToUi( new ShowBusyTask( this, localeHint32 ) );

		}
		return 0;

	}

	protected ProgressDialog progressDialog;
	protected boolean busy;

	public final void showBusyDialog( String localeHint32 ) {

		// Repeated calls while busy keep the first dialog rather than stacking a second one;
		// ProgressDialog.show must run on the UI thread.
		if (busy == false) {

			progressDialog =
					ProgressDialog.show( this, "", localeHint32 );
			busy = true;

		}

	}

	public int hideBusyIndicator() {

		postToUi( new HideBusyTask( this ) );
		return 0;

	}

	public final void hideBusyDialog() {

		// The dialog is dismissed, and the next show builds a new one.
		if (busy == true) {

			// busy is true only after showBusyDialog has assigned progressDialog, so the dismiss
			// here has a dialog to act on.
			progressDialog.dismiss();
			busy = false;

		}

	}

	public int showWebView( String path, String localeHint32 ) {

		postToUi( new ShowWebViewTask( this, path, localeHint32 ) );
		return 0;

	}

	public void showTaskbar( boolean displayed ) {

		postToUi( new FullscreenTask( this, displayed ) );

	}

	// async feedback

	public int displayActiveNotificationToUser( String message, String localeHint32 ) {

		postToUi( new AlertTask( this, message, localeHint32 ) );
		return 0;

	}

	@Override
	public final void onResult( ResultEvent event ) {
	}

	public int displayPassiveNotificationToUser( String message, int livetimeMilliseconds ) {

		postToUi( new ActivityCallTask( this, message, livetimeMilliseconds ) );
		return 0;

	}

	public final void showToast( String message, int length ) {

		// length is passed straight to Toast.makeText as the duration, for example
		// Toast.LENGTH_SHORT.
		Toast toast = Toast.makeText( getApplicationContext(), message, length );
		toast.setGravity( Gravity.CENTER_VERTICAL, 0, 0 );
		toast.show();

	}

}
