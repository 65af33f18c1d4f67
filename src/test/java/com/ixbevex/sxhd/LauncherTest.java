package com.ixbevex.sxhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ixbevex.tech.Engine;
import com.ixbevex.tech.app.MainApplication;
import com.ixbevex.tech.installer.InstallerActivity;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import unnamed.GameGLView;
import unnamed.TextureCacheCleaner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** Installs a manifest of the given version, then starts the launcher from its launch intent. */
    public static sxhd start(String version) throws Exception {
        return build(version).setup().get();
    }

    static ActivityController<sxhd> build(String version) throws Exception {
        // A null version writes no manifest. "1" lets the launcher start the game; null and "0"
        // send it to the installer.
        if (version != null)
            write(new File(MainApplication.getExternalFilesPath(), ".manifest"), "{\"version\":\"" + version + "\"}");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixbevex.sxhd");
        return Robolectric.buildActivity(sxhd.class, launch);
    }

    static void write(File file, String text) throws Exception {
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }

    static GameGLView view(sxhd activity) {
        // The game view is the first child of the frame that the launcher keeps as the keyboard
        // container.
        return (GameGLView) ((ViewGroup) activity.keyboardInput.container).getChildAt(0);
    }

    @Test
    public void withoutMatchingContentForwardsToDownload() throws Exception {
        // A missing manifest and a manifest of another version both redirect.
        for (String version : new String[] {null, "0"}) {
            sxhd activity = start(version);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(InstallerActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(2, next.getIntExtra("InstallerActivity_mode", 0));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void withContentStartsEngineAndShowsView() throws Exception {
        // record starts a fresh log of native calls, which calls() returns.
        Engine.record();
        ActivityController<sxhd> controller = build("1").setup();
        sxhd activity = controller.get();
        String path = MainApplication.getExternalFilesPath();
        assertEquals("engine: NativeAPPinit(" + Environment.getExternalStorageDirectory() + ", " + path
                + ", com.ixbevex.sxhd, , , com.ixbevex.sxhd)\n", Engine.calls());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.keyboardInput.container, content.getChildAt(0));
        assertTrue(view(activity).isShown());
        assertFalse(activity.isFinishing());

        // below 24, where the file: URIs of the mail attachments and the web view still work
        assertEquals(23, activity.getApplicationInfo().targetSdkVersion);
        // turning the device keeps the running activity and engine
        int changes = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).configChanges;
        // With these changes declared, Robolectric keeps the same activity and only reports the
        // new configuration.
        int kept = ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE | ActivityInfo.CONFIG_KEYBOARD_HIDDEN;
        assertEquals(kept, changes & kept);
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        Engine.record();
        controller.configurationChange(turned);
        assertSame(activity, controller.get());
        assertFalse(activity.isFinishing());
        assertEquals("", Engine.calls());
        // the surface may go after EGL was torn down
        view(activity).destroyEgl();
        view(activity).surfaceDestroyed(view(activity).getHolder());
    }

    @Test
    public void touchReachesEngine() throws Exception {
        GameGLView view = view(start("1"));
        Engine.record();
        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN is 0, and the coordinates reach the engine unchanged.
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0)));
        assertEquals("engine: NativeINPtouch(0, 10, 20, 1)\n", Engine.calls());
        // an action the view does not handle goes to the plain view handling
        assertFalse(view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 10, 20, 0)));
    }

    @Test
    public void keyReachesEngine() throws Exception {
        sxhd activity = start("1");
        Engine.record();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // 29 is KEYCODE_A; meta state is 0 with no modifier held.
        assertEquals("engine: NativeINPkey(true, 29, 0)\nengine: NativeINPkey(false, 29, 0)\n", Engine.calls());
        // the volume keys are left to the default handling, on the music stream
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        // false comes from the default handling, which only the volume keys reach.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void accelerometerAndPauseReachEngine() throws Exception {
        // The sensor is added between create and resume, because onResume looks up the default
        // accelerometer.
        ActivityController<sxhd> controller = build("1").create();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        controller.start().resume();
        Engine.record();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {1, 2, 9.5f}).build());
        // Pausing removes the listener, so the sample sent before it is the only one logged.
        controller.pause();
        assertEquals("engine: NativeINPaccelerometer(1, 2, 9.5)\nengine: NativeAPPpause()\n", Engine.calls());
        assertFalse(shadowOf(sensors).hasListener(controller.get()));
    }

    @Test
    public void closeMessageFinishes() throws Exception {
        sxhd activity = start("1");
        // The message is handled on the main looper, so the looper must go idle before the check.
        activity.messageHandler.sendEmptyMessage(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textureCacheCleanerKeepsOnlyItsFormat() throws Exception {
        sxhd activity = start("1");
        File dir = new File(MainApplication.getExternalFilesPath());
        // One archive for each format; the cleaner should keep only the one of its own format.
        for (String format : new String[] {"pvr", "dxt", "atc", "etc"})
            write(new File(dir, "tex_" + format + ".zip"), format);
        // Run directly rather than on the render thread, with etc as the format.
        new TextureCacheCleaner(activity, "etc").run();
        assertFalse(new File(dir, "tex_pvr.zip").exists());
        assertFalse(new File(dir, "tex_dxt.zip").exists());
        assertFalse(new File(dir, "tex_atc.zip").exists());
        assertTrue(new File(dir, "tex_etc.zip").exists());
    }

    @Test
    public void abortDialogButtonFinishes() {
        AbortDialog activity = Robolectric.buildActivity(AbortDialog.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The click reaches the activity through the main looper, so it is idled before the check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
