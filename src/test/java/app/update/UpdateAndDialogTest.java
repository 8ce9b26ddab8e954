/*
 * Robolectric tests for the update path and the dialog listeners. Each test gets a local
 * HttpServer on a free port, which serves an update feed and a four-byte package and counts feed
 * requests. The tests cover the once-a-day feed check, the search-key filter, downloading and
 * opening the package with its failure toasts, the notice dialog that cannot be cancelled, and the
 * chooser from ConfirmClickListener. A fresh server and activity are made for each test, and the
 * server is stopped afterwards.
 */
package app.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.browser.BrowserActivity;
import app.dialog.DialogActionListener;
import app.files.FileTarget;
import app.web.UpdateButtonListener;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndDialogTest {
    private static final byte[] PACKAGE = {1, 2, 3, 4};
    private final AtomicInteger feedFetches = new AtomicInteger();
    private HttpServer server;
    private String base;
    private BrowserActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update.xml", exchange -> {
            feedFetches.incrementAndGet();
            // A length of 0 makes HttpServer send a chunked body of unknown length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<update><version>2</version></update>".getBytes());
            exchange.close();
        });
        server.createContext("/app.apk", exchange -> {
            // Here the exact length is sent, so the client reads exactly four bytes.
            exchange.sendResponseHeaders(200, PACKAGE.length);
            exchange.getResponseBody().write(PACKAGE);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The activity's own update thread uses Config.updateUrl, not this server, so feedFetches
        // counts only the checkers each test makes.
        activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void checkFetchesFeedUnlessAlreadyCheckedTodayOrForced() {
        String feed = base + "update.xml";
        // A stored date other than today lets a check that is not forced fetch the feed.
        activity.getSharedPreferences("", 0).edit().putString("", "an earlier day").commit();
        // run is called directly, so the fetch happens on the test thread and the count is final
        // when it returns.
        new UpdateChecker(false, activity, feed).run();
        assertEquals(1, feedFetches.get());

        // Today's date in the default locale's format; now a check that is not forced must skip
        // the fetch, while true forces one.
        activity.getSharedPreferences("", 0).edit().putString("", DateFormat.getDateInstance().format(new Date())).commit();
        new UpdateChecker(false, activity, feed).run();
        assertEquals(1, feedFetches.get());
        new UpdateChecker(true, activity, feed).run();
        assertEquals(2, feedFetches.get());
    }

    @Test
    public void updateDialogKeyListenerConsumesSearchOnly() {
        DialogKeyListener listener = new DialogKeyListener(0);
        // The listener never reads the dialog, so null is passed for it.
        assertTrue(listener.onKey(null, KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH)));
        assertFalse(listener.onKey(null, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    // One test for the download and the opening of the file: FileProvider keeps its paths in a static cache, which outlives each test's files dir
    @Test
    public void updateButtonDownloadsPackageAndOpensItOrShowsWhatFailed() throws Exception {
        UpdateChecker checker = new UpdateChecker(true, activity, base + "update.xml");
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        // onClick runs on the test thread, so the download has finished before the assertions.
        new UpdateButtonListener(checker, base + "app.apk", 1).onClick(dialog, AlertDialog.BUTTON_POSITIVE);

        File file = new File(activity.getFilesDir(), "app.apk");
        assertArrayEquals(PACKAGE, Files.readAllBytes(file.toPath()));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The file must open through a FileProvider URI whose authority is the package name, with
        // read permission granted to the viewer.
        assertEquals(FileProvider.getUriForFile(activity, activity.getPackageName(), file), opened.getData());
        assertEquals("application/vnd.android.package-archive", opened.getType());
        assertNotEquals(0, opened.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertFalse(dialog.isShowing());

        // The server has no context for missing.apk, so it answers 404 and getInputStream throws;
        // the toast text then contains the URL.
        new UpdateButtonListener(checker, base + "missing.apk", 1).onClick(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("missing.apk"));

        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // opening the file fails and ends in a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        new DialogActionListener(0, new FileTarget(activity, file)).onClick(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ActivityNotFoundException"));
    }

    @Test
    public void noticeDialogCannotBeCancelledAndItsButtonDismissesIt() {
        // Type 2 with the activity as its target shows the notice dialog, and the null dialog
        // argument shows that this case needs none.
        new DialogActionListener(2, activity).onClick(null, 0);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertFalse(shadowOf(notice).isCancelable());
        // The negative button must dismiss the notice, and idling runs the dismissal the click
        // queued.
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
    }

    @Test
    public void confirmOpensChooserForTarget() {
        // ConfirmClickListener must go through a chooser titled with its label that wraps a VIEW
        // intent for the target URI.
        new ConfirmClickListener(activity, "Open with", "http://127.0.0.1/page").onClick(null, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Open with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/page"), view.getData());
    }
}
