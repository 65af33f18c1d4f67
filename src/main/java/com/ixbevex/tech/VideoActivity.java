/*
 * Plays one video in its own activity. onCreate reads the VideoName URI and the Fullscreen flag
 * from the intent extras, builds a centered layout holding a VideoView with media controls and
 * starts playback. The activity finishes when playback completes or when back is pressed, and back
 * stops playback first. The static queue helpers post runnables that receive the activity and
 * video name to that activity's UI thread, and ignore a null activity.
 */
package com.ixbevex.tech;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import unnamed.QueueStartFullscreenRunnable;
import unnamed.QueueStartRunnable;

public class VideoActivity extends Activity
		implements MediaPlayer.OnCompletionListener {
	private VideoView videoView;
	private MediaController mediaController;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		
		// Without extras the activity finishes at once.
		if (extras != null) {
			// requestWindowFeature must be called before setContentView, so the window is set up
			// before the layout is built.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			boolean fullScreen = extras.getBoolean("Fullscreen", false);
	        
	        if (fullScreen)
	        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        else
	        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			LinearLayout group = new LinearLayout(this);
	        group.setOrientation(LinearLayout.VERTICAL);
	        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
	    	        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	        
	        group.setGravity(Gravity.CENTER);
	        
	        mediaController = new MediaController(this);
	        
	        videoView = new VideoView(this);
			videoView.setMediaController(mediaController);
			videoView.setOnCompletionListener(VideoActivity.this);
	        
	        group.addView(videoView);
	        
	        setContentView(group, layoutParams);
	        
			String videoName = extras.getString("VideoName");
			Uri videoUri = Uri.parse(videoName);
			
			videoView.setVideoURI(videoUri);
			videoView.requestFocus();
			videoView.start();
		}
		else
			finish();
	}
	
	public static void queueStart(Activity activity, String videoName) {
		if (activity != null)
			activity.runOnUiThread(new QueueStartRunnable(activity, videoName));
	}
	
	public static void queueStartFullscreen(Activity activity, String videoName) {
		if (activity != null)
			activity.runOnUiThread(new QueueStartFullscreenRunnable(activity, videoName));
	}
	@Override
	public void onBackPressed() {
		// Stops playback before finishing, so the player is released as the activity closes.
		videoView.stopPlayback();
		VideoActivity.this.finish();
	}
	@Override
	public void onCompletion(MediaPlayer player) {
		VideoActivity.this.finish();
	}
}
