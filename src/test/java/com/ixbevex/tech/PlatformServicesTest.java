/*
 * Robolectric tests that start the launcher activity with LauncherTest.start and drive each
 * platform service the engine can ask for: keyboard, busy indicator, web view, fullscreen,
 * dialogs, toasts, email, video, text rendering, local broadcasts, user agent and key store. The
 * tests call idle() after each request, so that anything posted to the main looper has run before
 * the shadows are checked. Engine.record has to come right before the action whose engine calls
 * are compared, because Engine.calls only holds the "engine: " lines printed after it. Static
 * state that a check depends on, such as the render buffer, the key store and the stored user
 * agent, is reset first.
 */
package com.ixbevex.tech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixbevex.sxhd.LauncherTest;
import com.ixbevex.sxhd.sxhd;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.NotifyingDialog;

@RunWith(RobolectricTestRunner.class)
public class PlatformServicesTest {

    /**
     * Runs every task queued on the main looper, so the assertions that follow see what the
     * requests posted there.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the keyboard as the engine asks for it and checks the field is up. */
    static AndroidKeyboardInput showKeyboard(sxhd activity) {
        // The hint comes first and the initial text second, as the assertions below confirm.
        activity.showPlatformKeyboard("Driver name", "héllo");
        idle();
        AndroidKeyboardInput input = activity.keyboardInput;
        // Whether the field sits in its container is how the tests tell that it is up; once it is
        // removed, getParent() returns null.
        assertSame(input.container, input.editText.getParent());
        assertEquals("héllo", input.editText.getText().toString());
        assertEquals("Driver name", input.editText.getHint().toString());
        assertTrue(input.editText.isFocused());
        assertTrue(softInputVisible(activity));
        return input;
    }

    static boolean softInputVisible(sxhd activity) {
        return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    @Test
    public void keyboardDoneSendsText() throws Exception {
        sxhd activity = LauncherTest.start("1");
        AndroidKeyboardInput input = showKeyboard(activity);
        // Recording starts only after the keyboard is up, so the comparison holds just the call
        // that the done action causes.
        Engine.record();
        input.editText.append("!");
        // Action 6 is the IME done action; the engine gets response code 0 with the edited text,
        // the initial "héllo" plus the appended "!".
        input.editText.onEditorAction(6);
        assertEquals("engine: NativeAPPjavaResponse(0, héllo!)\n", Engine.calls());
        assertNull(input.editText.getParent());
        assertFalse(softInputVisible(activity));
    }

    @Test
    public void keyboardBackAndHideSendFinished() throws Exception {
        sxhd activity = LauncherTest.start("1");
        AndroidKeyboardInput input = showKeyboard(activity);
        Engine.record();
        // Back, pressed while the field has focus, removes the field and reports code 5 with no
        // text; hidePlatformKeyboard after a second show reports the same, giving two identical
        // lines.
        input.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(input.editText.getParent());
        // Showing again must work after back was pressed; the earlier input's field is checked
        // once more below.
        showKeyboard(activity);
        activity.hidePlatformKeyboard();
        idle();
        assertNull(input.editText.getParent());
        assertFalse(softInputVisible(activity));
        assertEquals("engine: NativeAPPjavaResponse(5, null)\nengine: NativeAPPjavaResponse(5, null)\n", Engine.calls());
    }

    @Test
    public void busyIndicatorShowsAndHides() throws Exception {
        sxhd activity = LauncherTest.start("1");
        activity.showBusyIndicator("Loading");
        idle();
        // The cast fails if the busy indicator used any dialog other than a ProgressDialog.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading", shadowOf(dialog).getMessage().toString());
        activity.hideBusyIndicator();
        idle();
        assertFalse(dialog.isShowing());
        // hasBeenDismissed tells a dismissal apart from a dialog that was only hidden.
        assertTrue(shadowOf(dialog).hasBeenDismissed());
    }

    @Test
    public void webViewShowsPage() throws Exception {
        LauncherTest.start("1").showWebView("file:///android_asset/help.html", "Help");
        idle();
        // The page is shown in an alert dialog whose custom view is the WebView, so the loaded URL
        // is read from that view's shadow.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Help", dialog.getTitle().toString());
        assertEquals("file:///android_asset/help.html", shadowOf((WebView) dialog.getView()).getLastLoadedUrl());
    }

    @Test
    public void taskbarTogglesFullscreen() throws Exception {
        sxhd activity = LauncherTest.start("1");
        activity.showTaskbar(true);
        idle();
        // Showing the taskbar clears the fullscreen flag; hiding it sets the flag again.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.showTaskbar(false);
        idle();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void activeNotificationOkReportsAndCloses() throws Exception {
        sxhd activity = LauncherTest.start("1");
        activity.displayActiveNotificationToUser("Saved", "Your game was saved.");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved", shadowOf(dialog).getTitle().toString());
        assertEquals("Your game was saved.", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The dialog is only seen closed after the click and the idle.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        // a dialog with a negative button reports the refusal
        List<Boolean> granted = new ArrayList<Boolean>();
        // The listener collects event.granted for each answer, so the list shows exactly how many
        // answers arrived and what each one was.
        new NotifyingDialog(activity, 0, "Quit", "Leave the race?", "Yes", "No", event -> granted.add(event.granted));
        idle();
        // Pressing "No", the negative button, must report granted as false, exactly once.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("[false]", granted.toString());
    }

    @Test
    public void passiveNotificationShowsToast() throws Exception {
        LauncherTest.start("1").displayPassiveNotificationToUser("Saved", Toast.LENGTH_LONG);
        idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // The toast is centred vertically and keeps the duration it was asked for.
        assertEquals(Gravity.CENTER_VERTICAL, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void emailCopiesAttachmentsAndStartsChooser() throws Exception {
        sxhd activity = LauncherTest.start("1");
        // The sources live in the files folder, while the mailed copies go to the external cache
        // folder.
        File shot = new File(activity.getFilesDir(), "shot.png");
        File log = new File(activity.getFilesDir(), "game.log");
        Files.write(shot.toPath(), new byte[] {1, 2, 3});
        Files.write(log.toPath(), "log".getBytes());
        EmailActivity email = new EmailActivity();
        email.SetToRecipients(new String[] {"help@example.com"});
        email.SetSubject("Help");
        email.SetBody("Body", false);
        // different kinds of attachment: both go, as multipart/mixed
        email.AddAttachment(shot.getPath(), "image/png", "screen.png");
        // With an empty name, the copy keeps the source file's name, game.log, as the stream
        // checks below show.
        email.AddAttachment(log.getPath(), "text/plain", "");
        // one whose copy fails, into a folder that the cache does not have, is left out
        email.AddAttachment(log.getPath(), "text/plain", "logs/game.log");
        email.ShowEmailForm();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertArrayEquals(new String[] {"help@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Help", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("multipart/mixed", send.getType());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        File cache = activity.getExternalCacheDir();
        // Only the two copies that succeeded are attached, in the order they were added, and each
        // holds the source's bytes.
        assertEquals(2, streams.size());
        assertEquals(Uri.fromFile(new File(cache, "screen.png")), streams.get(0));
        assertEquals(Uri.fromFile(new File(cache, "game.log")), streams.get(1));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(cache, "screen.png").toPath()));
        assertEquals("log", new String(Files.readAllBytes(new File(cache, "game.log").toPath())));
    }

    @Test
    public void videoStartsWithExtras() throws Exception {
        sxhd activity = LauncherTest.start("1");
        VideoActivity.queueStart(activity, "file:///intro.mp4");
        VideoActivity.queueStartFullscreen(activity, "file:///outro.mp4");
        idle();
        for (boolean fullscreen : new boolean[] {true, false}) { // the last one started comes first
            Intent video = shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
            assertEquals(fullscreen ? "file:///outro.mp4" : "file:///intro.mp4", video.getStringExtra("VideoName"));
            // The default is the opposite of the expected value, so a missing extra fails the
            // check.
            assertEquals(fullscreen, video.getBooleanExtra("Fullscreen", !fullscreen));
        }
        // started with no extras, it just finishes, having called through as the platform checks
        VideoActivity bare = Robolectric.buildActivity(VideoActivity.class).create().get();
        // Without a video name the activity finishes during create.
        assertTrue(bare.isFinishing());
        assertTrue((Boolean) ReflectionHelpers.getField(bare, "mCalled"));
    }

    @Test
    public void textRendersIntoTwoClearedBitmaps() throws Exception {
        LauncherTest.start("1");
        // an empty text as the first one
        ReflectionHelpers.setStaticField(SystemTextRenderer.class, "buffer", null);
        assertEquals(0, SystemTextRenderer.RenderText("", "sans-serif", 20, 0xff0000ff, 0x00ff00ff).width);
        SystemTextRenderer.JavaRenderedData data = SystemTextRenderer.RenderText("Hello world", "sans-serif", 20, 0xff0000ff, 0x00ff00ff);
        // Red pixels stand for a stale image; the next render must clear them inside the area it
        // uses.
        data.topBitmap.eraseColor(0xffff0000); // what the last text left
        // a shorter text reuses the larger buffers; the result names the used area
        data = SystemTextRenderer.RenderText("Hi", "sans-serif", 20.5f, 0xff0000ff, 0x00ff00ff);
        // Robolectric's legacy graphics measure a text by its length and draw no glyphs
        assertEquals(2, data.width);
        assertEquals(21, data.height);
        assertNotSame(data.topBitmap, data.bottomBitmap);
        for (Bitmap bitmap : new Bitmap[] {data.topBitmap, data.bottomBitmap}) {
            // The bitmaps may be larger than the area in use, because they are reused from the
            // longer "Hello world" render.
            assertTrue(bitmap.getWidth() >= 2 && bitmap.getHeight() >= 21);
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
            // Only the used area, width by height, has to be transparent.
            for (int x = 0; x < data.width; x++)
                for (int y = 0; y < data.height; y++)
                    assertEquals(0, bitmap.getPixel(x, y));
        }
    }

    @Test
    public void localBroadcastReachesMatchingReceiver() throws Exception {
        sxhd activity = LauncherTest.start("1");
        final List<String> received = new ArrayList<String>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        };
        // The filter matches test.PING only, so test.OTHER must not reach this receiver.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter("test.PING"));
        AndroidUtils.BroadcastLocal(new Intent("test.OTHER"));
        AndroidUtils.BroadcastLocal(new Intent("test.PING"));
        idle();
        // The receiver is unregistered before the assertion, so it does not outlive the test.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        assertEquals("[test.PING]", received.toString());
    }

    @Test
    public void userAgentHasItsFormAndIsKept() throws Exception {
        LauncherTest.start("1");
        // The parentheses and the semicolon become underscores and the space is kept, giving "Acme
        // _EU__"; in "Bränd" the "ä" becomes "_".
        ShadowBuild.setManufacturer("Acme (EU);");
        ShadowBuild.setBrand("Bränd");
        // Removing the stored value forces getUserAgent to build the agent anew from Build.
        AndroidUtils.getPreferences().edit().remove("user_agent").commit();
        String agent = AndroidUtils.getUserAgent();
        assertTrue(agent, agent.startsWith("com.ixbevex.sxhd/1.0 (Acme _EU__ " + Build.MODEL + "; Br_nd; "));
        assertTrue(agent, agent.endsWith("; Android " + Build.VERSION.RELEASE + "; en-us)"));
        // A later change to Build must not show, because the first agent is read back from the
        // preferences.
        ShadowBuild.setManufacturer("Other");
        assertEquals(agent, AndroidUtils.getUserAgent());
    }

    @Test
    public void keyStoreLoadsWithItsPassword() throws Exception {
        LauncherTest.start("1");
        // Nulling the cached store forces loadKeyStore to load it again, so the password is
        // actually checked.
        ReflectionHelpers.setStaticField(AndroidUtils.class, "keyStore", null);
        assertFalse(AndroidUtils.loadKeyStore(10000, "wrong"));
        assertTrue(AndroidUtils.loadKeyStore(10000, "sxhdkeys"));
        // the SSL client trusts the loaded store, not the system's factory
        AndroidUtils.closeHttpClients();
        HttpClient ssl = AndroidUtils.GetGlobalHttpClient(true);
        assertNotSame(SSLSocketFactory.getSocketFactory(), ssl.getConnectionManager().getSchemeRegistry().getScheme("https").getSocketFactory());
    }
}
