package com.ixbevex.sxhd;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLES10;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.ixbevex.tech.AndroidUtils;
import com.ixbevex.tech.app.MainActivity;
import com.ixbevex.tech.app.MainApplication;
import com.ixbevex.tech.app.NDKwrapper;
import com.ixbevex.tech.installer.InstallerActivity;

import unnamed.ActivityHandler;
import unnamed.BillingReceiver;
import unnamed.GameGLView;
import unnamed.GameSession;
import unnamed.InstallerConfig;
import unnamed.TextureCacheCleaner;

/**
 * The launcher: sends the user to the installer until the content is in place, then starts the
 * engine and shows its view.
 */
public class sxhd extends MainActivity implements SensorEventListener {

	/**
	 * Public so that tests can post to it; LauncherTest shows that message 5 finishes the
	 * activity.
	 */
	public ActivityHandler messageHandler;
	/**
	 * True while the installer runs in place of the game; the lifecycle methods then skip the
	 * game's fields, which stay null.
	 */
	private boolean installPending;
	private GameGLView view;
	private GameSession gameSession;
	private BillingReceiver billingReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before the installer check, so it points to this activity on both paths.
		AndroidUtils.setActivityContext(this);
		// The volume keys then change the music stream; onKeyDown and onKeyUp pass them on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		messageHandler = new ActivityHandler(this);

		final String installPath = MainApplication.getExternalFilesPath();
		InstallerConfig ic = new InstallerConfig(R.layout.sxhd_installer, R.id.sxhd_installer_progressBar,
				R.id.sxhd_installer_status, true, true, getString(R.string.app_name), installPath);
		// A false return means the user was sent to the installer, as with no manifest or version
		// "0" in LauncherTest.
		installPending = !InstallerActivity.redirectToInstaller(this, ic, getString(R.string.manifest_url),
				getString(R.string.manifest_version), getCacheDir().getAbsolutePath(), AndroidUtils.getUserAgent(), null);
		if (installPending)
			return;

		// Registered only on the game path, and unregistered in onDestroy under the same
		// condition.
		gameSession = new GameSession();
		billingReceiver = new BillingReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(gameSession, GameSession.createIntentFilter());
		LocalBroadcastManager.getInstance(this).registerReceiver(billingReceiver, BillingReceiver.createIntentFilter());

		NDKwrapper.NativeAPPinit(Environment.getExternalStorageDirectory().getAbsolutePath(), installPath,
				getPackageName(), "", "", getPackageName());

		view = new GameGLView(this);
		FrameLayout frame = new FrameLayout(this);
		frame.addView(view);
		setContentView(frame);
		// ShowKeyboardTask adds the edit field to this frame, over the game view.
		keyboardInput.container = frame;

		// the texture format is known once the render thread has a GL context
		view.queueEvent(new Runnable() {
			public void run() {
				new TextureCacheCleaner(sxhd.this, textureFormat(GLES10.glGetString(GLES10.GL_EXTENSIONS))).run();
			}
		});
	}

	/** The compressed texture format that the GL extensions offer: pvr, dxt, atc, else etc. */
	public static String textureFormat(String extensions) {
		// extensions must not be null. The checks run in order, so
		// "GL_IMG_texture_compression_pvrtc GL_AMD_compressed_ATC_texture" gives "pvr".
		if (extensions.contains("GL_IMG_texture_compression_pvrtc"))
			return "pvr";
		if (extensions.contains("GL_EXT_texture_compression_s3tc") || extensions.contains("GL_EXT_texture_compression_dxt1"))
			return "dxt";
		if (extensions.contains("GL_AMD_compressed_ATC_texture") || extensions.contains("GL_ATI_texture_compression_atitc"))
			return "atc";
		return "etc";
	}

	/**
	 * Sets installPending to the given value, true or false.
	 */
	public static void clearInstallPending(sxhd activity, boolean pending) {
		activity.installPending = pending;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (installPending)
			return;
		view.resumeRenderThread();
		SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The listener is added on each resume and removed in onPause; a device without an
		// accelerometer gets no tilt input.
		if (accelerometer != null)
			sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (installPending)
			return;
		((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
		// The engine is paused after sensor input stops and before the render thread is.
		NDKwrapper.NativeAPPpause();
		view.pauseRenderThread();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (installPending)
			return;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(gameSession);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(billingReceiver);
	}

	/** The volume keys also go on to the default handling, which sets the music volume. */
	private static boolean isVolumeKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NDKwrapper.NativeINPkey(true, keyCode, event.getMetaState());
		// Every other key is consumed here, so the back key also goes only to the engine.
		return isVolumeKey(keyCode) ? super.onKeyDown(keyCode, event) : true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		NDKwrapper.NativeINPkey(false, keyCode, event.getMetaState());
		return isVolumeKey(keyCode) ? super.onKeyUp(keyCode, event) : true;
	}

	public void onSensorChanged(SensorEvent event) {
		// values 0 to 2 are the x, y and z acceleration.
		NDKwrapper.NativeINPaccelerometer(event.values[0], event.values[1], event.values[2]);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
