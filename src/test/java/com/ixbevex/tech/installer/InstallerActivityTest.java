package com.ixbevex.tech.installer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixbevex.sxhd.R;
import com.ixbevex.sxhd.sxhd;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.InstallerConfig;

/**
 * The installer as the launcher starts it: download mode against a local HTTP server, install mode
 * from the archive packed into the package file, and their error dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallerActivityTest {

    /**
     * The size of 209 must equal the length of the test archive. 18 uncompressed bytes is "level
     * one\n" (10) plus "read me\n" (8). Relative URLs resolve under /sxhd/; the rollover URLs are
     * absolute paths on the same server.
     */
    private static final String MANIFEST = "{\"version\":\"1\",\"files\":[{\"url\":\"extra.txt\"}],"
            + "\"archives\":[{\"url\":\"content.7z\",\"rolloverUrl\":\"/mirror/content.7z\",\"size\":209,\"uncompressed\":18}]}";
    /** MANIFEST with a second archive, of the same content. */
    private static final String TWO_ARCHIVES = MANIFEST.replace("]}", ",{\"url\":\"content2.7z\",\"rolloverUrl\":\"/mirror/content2.7z\",\"size\":209,\"uncompressed\":18}]}");

    private final Application app = RuntimeEnvironment.getApplication();
    private final File install = new File(app.getFilesDir(), "content");
    private final File cache = app.getCacheDir();
    /** Served bodies by path; the one at slowPath comes a byte at a time. */
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile String slowPath;
    /** The body whose size a HEAD request does not tell. */
    private volatile String unsizedPath;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private HttpServer server;
    private byte[] archive;
    /** While set, the status, progress and max of its bar after each message of the main looper. */
    private InstallerActivity watched;
    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        // The field is static, so it is reset before each test.
        InstallerActivity.useMirror = false;
        archive = Files.readAllBytes(Paths.get("src/test/assets/content.7z"));
        assertEquals(209, archive.length);
        // Port 0 takes any free port on the loopback address; url() reads it back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        // A thread pool keeps a trickled response from holding up other requests, such as the
        // request to the mirror.
        server.setExecutor(executor);
        server.start();
        // 1000 blocks available is enough for the content; the error test drops this to 1 block to
        // get the space prompt.
        ShadowStatFs.registerStats(install, 1000, 1000, 1000);
        ShadowStatFs.registerStats(cache, 1000, 1000, 1000);
    }

    @After
    public void tearDown() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Answers GET, HEAD and "Range: bytes=N-..." requests (206, 416 from the end on) from bodies; 404 for the rest. */
    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        requests.add(exchange.getRequestMethod() + " " + path + (range == null ? "" : " " + range));
        byte[] body = bodies.get(path);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // A range of "bytes=10-208" gives from = 10; no Range header means from 0.
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        // A range that starts at or past the end gets 416. A plain request for an empty body still
        // gets 200.
        if (from > 0 && from >= body.length) {
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        if (exchange.getRequestMethod().equals("HEAD")) {
            if (!path.equals(unsizedPath))
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length - from));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        // A range request answers 206 with the remaining length; for example, 209 - 10 = 199
        // bytes.
        exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            // On slowPath, every byte is sent after a 20 ms pause, so the write below then sends
            // nothing. On other paths, the loop does not run and the whole body is sent at once.
            for (; path.equals(slowPath) && from < body.length; Thread.sleep(20)) {
                out.write(body[from++]);
                out.flush();
            }
            out.write(body, from, body.length - from);
        } catch (IOException | InterruptedException aborted) {
            // the client gave up on this response
        }
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The intent that InstallerActivity.redirectToInstaller starts from the launcher's intent. */
    private Intent redirectIntent() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(Activity.class, launch).create().get();
        InstallerConfig ic = new InstallerConfig(0, 0, 0, false, false, "sxhd", install.getPath());
        assertFalse(InstallerActivity.redirectToInstaller(launcher, ic, url("/sxhd/manifest.json"), "1",
                cache.getPath(), "sxhd-test", null));
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Starts the installer and presses the first dialog's button. */
    private InstallerActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, so the retry dialog is
        // already showing.
        InstallerActivity activity = Robolectric.buildActivity(InstallerActivity.class, intent).setup().get();
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(retry.isShowing());
        assertEquals("sxhd", shadowOf(retry).getTitle().toString());
        assertEquals(app.getString(R.string.retry_message), shadowOf(retry).getMessage().toString());
        assertEquals(app.getString(R.string.retry_button), retry.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Nothing is fetched until this first dialog's button is pressed.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return activity;
    }

    /** Runs the main looper a message at a time, its clock five seconds further when none is due, until done holds. */
    private void waitUntil(BooleanSupplier done) throws InterruptedException {
        // This is a limit in real time, since the download runs on other threads.
        long end = System.nanoTime() + 30_000_000_000L;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            if (main.isIdle()) {
                // Moving the clock on fires delayed main-looper tasks, and the short sleep gives
                // the download threads time to post their results.
                ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
                Thread.sleep(10);
                continue;
            }
            // Running one task at a time lets every intermediate status and progress value be
            // recorded.
            main.runOneTask();
            if (watched != null) {
                ProgressBar bar = watched.findViewById(R.id.sxhd_installer_progressBar);
                shown.add(((TextView) watched.findViewById(R.id.sxhd_installer_status)).getText() + " "
                        + bar.getProgress() + "/" + bar.getMax());
            }
        }
    }

    /** Waits for the next dialog and checks its title and message. */
    private AlertDialog dialog(String title, String message) throws InterruptedException {
        AlertDialog previous = ShadowAlertDialog.getLatestAlertDialog();
        // Comparing against the previous dialog keeps an older dialog that is still showing from
        // ending the wait.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != previous && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), UTF_8);
    }

    /** The content is in place, the status and progress shown, the launcher's intent forwarded. */
    private void assertInstalled(InstallerActivity activity) throws IOException {
        assertEquals("level one\n", read(new File(install, "data/level1.txt")));
        assertEquals("read me\n", read(new File(install, "readme.txt")));
        assertEquals(app.getString(R.string.installing_status),
                ((TextView) activity.findViewById(R.id.sxhd_installer_status)).getText().toString());
        ProgressBar bar = activity.findViewById(R.id.sxhd_installer_progressBar);
        assertEquals(bar.getMax(), bar.getProgress());
        assertTrue(activity.isFinishing());
        Intent forwarded = shadowOf(activity).getNextStartedActivity();
        assertEquals(sxhd.class.getName(), forwarded.getComponent().getClassName());
    }

    @Test
    public void downloadModeFetchesTheManifestFilesAndArchivesAndExtracts() throws Exception {
        // over 10000 bytes in all, so that each byte counts in the progress
        String extra = String.join("", Collections.nCopies(2000, "extra\n"));
        bodies.put("/sxhd/manifest.json", TWO_ARCHIVES.getBytes(UTF_8));
        bodies.put("/sxhd/extra.txt", extra.getBytes(UTF_8));
        bodies.put("/sxhd/content.7z", archive);
        bodies.put("/mirror/content.7z", archive);
        bodies.put("/mirror/content2.7z", archive);
        // the primary host trickles the archive until the downloader gives up on it
        slowPath = "/sxhd/content.7z";
        // a partial archive left by an earlier run
        Files.write(new File(cache, "content.7z").toPath(), Arrays.copyOf(archive, 10));

        InstallerActivity activity = start(redirectIntent());
        watched = activity;
        waitUntil(activity::isFinishing);

        assertInstalled(activity);
        assertEquals(extra, read(new File(install, "extra.txt")));
        assertEquals(TWO_ARCHIVES, read(new File(install, ".manifest")));
        assertFalse(new File(install, ".manifest_temp").exists());
        assertFalse(new File(cache, "content.7z").exists());
        assertFalse(new File(cache, "content2.7z").exists());
        assertEquals(Arrays.asList("GET /sxhd/manifest.json", "HEAD /sxhd/extra.txt", "GET /sxhd/extra.txt",
                "GET /sxhd/content.7z bytes=10-208"), requests.subList(0, 4));
        // After the rollover, the second archive is fetched from its mirror whole, in one request.
        assertEquals(Arrays.asList("GET /mirror/content2.7z"), requests.subList(5, 6));
        // The mirror resumes from where the trickle stopped, somewhere from byte 11 to byte 199,
        // so the bytes already trickled are kept.
        assertTrue(requests.get(4), requests.get(4).matches("GET /mirror/content.7z bytes=(1[1-9]|[2-9]\\d|1\\d\\d)-208"));

        // the download progress, the partial archive's bytes counted, never steps back and is
        // always shown against 10000, also after the first archive's extraction
        String downloading = app.getString(R.string.downloading_status) + " ";
        int last = 0;
        boolean extracted = false, downloadedAfterExtraction = false;
        for (String state : shown) {
            extracted |= state.startsWith(app.getString(R.string.installing_status));
            if (!state.startsWith(downloading))
                continue;
            downloadedAfterExtraction |= extracted;
            String[] progressAndMax = state.substring(downloading.length()).split("/");
            // The max is always 10000, whatever the byte total.
            assertEquals(state, "10000", progressAndMax[1]);
            int progress = Integer.parseInt(progressAndMax[0]);
            assertTrue(shown.toString(), progress >= last);
            last = progress;
        }
        assertTrue(shown.toString(), downloadedAfterExtraction);
        // The download progress ends full, at 10000.
        assertEquals(10000, last);
    }

    @Test
    public void downloadErrorsShowThePrompt() throws Exception {
        String title = app.getString(R.string.prompt_title);
        String failed = app.getString(R.string.download_failed);

        // a manifest of another version; Continue downloads again, Exit finishes
        bodies.put("/sxhd/manifest.json", MANIFEST.replace("\"1\"", "\"2\"").getBytes(UTF_8));
        InstallerActivity activity = start(redirectIntent());
        AlertDialog prompt = dialog(title, failed);
        assertEquals(app.getString(R.string.continue_button), prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Clearing the list lets the check below show that Continue fetches only the manifest
        // again.
        requests.clear();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        prompt = dialog(title, failed);
        assertEquals(Arrays.asList("GET /sxhd/manifest.json"), requests);
        assertEquals(app.getString(R.string.exit_button), prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // a missing archive; the file before it, of a size the server does not tell, is fetched
        bodies.put("/sxhd/manifest.json", MANIFEST.getBytes(UTF_8));
        bodies.put("/sxhd/extra.txt", "extra\n".getBytes(UTF_8));
        unsizedPath = "/sxhd/extra.txt";
        start(redirectIntent());
        prompt = dialog(title, failed);
        // content.7z has no body in the map, so this request got 404.
        assertTrue(requests.contains("GET /sxhd/content.7z"));
        assertEquals("extra\n", read(new File(install, "extra.txt")));

        // too little space for the content
        ShadowStatFs.registerStats(install, 1000, 1, 1);
        activity = start(redirectIntent());
        prompt = dialog(title, app.getString(R.string.not_enough_space, "370 MB"));

        // with the space and the archive there, Continue fetches the file of unknown size whole
        // again and installs
        ShadowStatFs.registerStats(install, 1000, 1000, 1000);
        bodies.put("/sxhd/content.7z", archive);
        requests.clear();
        // Continue on the space prompt starts the download over.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(activity::isFinishing);
        assertTrue(requests.toString(), requests.contains("GET /sxhd/extra.txt"));
        assertEquals("read me\n", read(new File(install, "readme.txt")));
    }

    /** The intent of redirectToInstaller, set to install assets/content.7z of the package file. */
    private Intent installIntent() {
        return redirectIntent().putExtra("InstallerActivity_mode", 1)
                .putExtra("InstallerActivity_asset_path", "assets/content.7z")
                .putExtra("InstallerActivity_sentinel_path", new File(install, ".installed").getPath());
    }

    @Test
    public void installModeExtractsTheBundledArchive() throws Exception {
        InstallerActivity activity = start(installIntent());
        waitUntil(activity::isFinishing);

        assertInstalled(activity);
        assertTrue(new File(install, ".installed").exists());
    }

    @Test
    public void installFailureShowsTheFailureDialogWhoseContinueRetries() throws Exception {
        // a folder that is not empty stands where the archive's last entry, readme.txt, goes
        File blocker = new File(install, "readme.txt/old");
        blocker.mkdirs();
        InstallerActivity activity = start(installIntent());
        AlertDialog failure = dialog(app.getString(R.string.failure_title), app.getString(R.string.not_enough_space, "370 MB"));
        // two of the three entries were extracted
        ProgressBar bar = activity.findViewById(R.id.sxhd_installer_progressBar);
        // With two of three entries done, progress stands at about 2/3, within 0.01.
        assertEquals(2f / 3, (float) bar.getProgress() / bar.getMax(), 0.01f);
        assertFalse(new File(install, ".installed").exists());

        // The child must be deleted before its parent folder, and both deletions must succeed.
        assertTrue(blocker.delete() && blocker.getParentFile().delete());
        failure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(activity::isFinishing);

        assertInstalled(activity);
        assertTrue(new File(install, ".installed").exists());
    }
}
