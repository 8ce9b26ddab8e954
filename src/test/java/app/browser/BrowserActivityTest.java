/*
 * Robolectric tests that start BrowserActivity fully and check what its setup produced. They cover
 * the home page load and web settings, the text zoom floor, the progress bar animation,
 * full-screen video, and how touches are swiped and focused. The configurator is reached through
 * the chrome client the web view holds, so the tests depend on BrowserChromeClient being the
 * installed client. Animations run by advancing the main looper's clock.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.Config;
import app.update.AppHelper;
import app.update.ScreenInfo;
import app.web.BrowserChromeClient;
import app.web.WebViewConfigurator;
import app.webview.swipe.SwipeWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    private BrowserActivity start() {
        return Robolectric.buildActivity(BrowserActivity.class).setup().get();
    }

    private static SwipeWebView webView(BrowserActivity activity) {
        return activity.findViewById(R.id.web_view);
    }

    private static WebViewConfigurator configurator(BrowserActivity activity) {
        // The cast throws if the web view holds any other chrome client type.
        return ((BrowserChromeClient) webView(activity).getWebChromeClient()).configurator;
    }

    @Test
    public void startLoadsHomePageWithJavaScript() {
        SwipeWebView webView = webView(start());
        assertEquals(Config.homeUrl, webView.getUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
    }

    @Test
    public void storedTextZoomBelowFiftyIsResetAndSaved() {
        // The activity started next is expected to read the zoom through AppHelper.prefs, so this
        // instance is put there before start.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_MULTI_PROCESS);
        AppHelper.prefs = prefs;
        prefs.edit().putInt("", 49).commit();
        // 49 is just under the floor, so start must replace it with 100 and also write 100 back.
        assertEquals(100, webView(start()).getSettings().getTextZoom());
        assertEquals(100, prefs.getInt("", 0));

        prefs.edit().putInt("", 50).commit();
        // 50 is the lowest value kept unchanged, both in the settings and in storage.
        assertEquals(50, webView(start()).getSettings().getTextZoom());
        assertEquals(50, prefs.getInt("", 0));
    }

    @Test
    public void progressBarFollowsPageLoadAndHidesAtOneHundred() {
        BrowserActivity activity = start();
        SwipeWebView webView = webView(activity);
        BrowserChromeClient client = (BrowserChromeClient) webView.getWebChromeClient();
        WebViewConfigurator configurator = client.configurator;
        ProgressBar progressBar = activity.findViewById(R.id.progress_bar);

        client.onProgressChanged(webView, 40);
        // One second of looper time lets the progress animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(40, progressBar.getProgress());
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        assertEquals(40, configurator.lastProgress);

        // Reaching 100 fires the end listener, which hides the bar and resets lastProgress to 0.
        client.onProgressChanged(webView, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(100, progressBar.getProgress());
        assertEquals(View.GONE, progressBar.getVisibility());
        assertEquals(0, configurator.lastProgress);
    }

    @Test
    public void customViewShowsFullScreenAndHides() {
        BrowserActivity activity = start();
        SwipeWebView webView = webView(activity);
        View video = new View(activity);
        boolean[] hidden = {false};

        // The lambda records in hidden[0] whether onHideCustomView called the callback.
        webView.getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        // The wrapping frame, not the video view itself, is the decor view's direct child.
        assertSame(activity.getWindow().getDecorView(), configurator(activity).fullscreenView.getParent());
        assertTrue(video.isAttachedToWindow());
        assertEquals(View.GONE, webView.getVisibility());

        webView.getWebChromeClient().onHideCustomView();
        assertFalse(video.isAttachedToWindow());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertTrue(hidden[0]);
    }

    @Test
    public void moveFromLeftFifthLeavesParentFreeAndTouchGivesFocus() {
        BrowserActivity activity = start();
        SwipeWebView webView = webView(activity);
        // A press at a tenth of the width falls in the left fifth; dragging right from there
        // leaves the parent free to intercept.
        touch(webView, MotionEvent.ACTION_DOWN, ScreenInfo.screenWidth / 10f);
        touch(webView, MotionEvent.ACTION_MOVE, ScreenInfo.screenWidth / 2f);
        assertFalse(shadowOf(webView).getDisallowInterceptTouchEvent());
        // A press at mid-width dragged left instead makes the web view ask its parent not to
        // intercept.
        touch(webView, MotionEvent.ACTION_DOWN, ScreenInfo.screenWidth / 2f);
        touch(webView, MotionEvent.ACTION_MOVE, ScreenInfo.screenWidth / 10f);
        assertTrue(shadowOf(webView).getDisallowInterceptTouchEvent());

        // Robolectric gives the inner web view no size, so it can take no focus: the listener is tried on a field
        View.OnTouchListener listener = shadowOf(webView.getView()).getOnTouchListener();
        EditText field = new EditText(activity);
        ((ViewGroup) webView.getParent()).addView(field, 0);
        // Runs pending main-thread work after the field is added, before focus is tested.
        shadowOf(Looper.getMainLooper()).idle();
        // A move never requests focus and only down does here; the listener returns false in both
        // cases.
        assertFalse(listener.onTouch(field, event(MotionEvent.ACTION_MOVE, 1)));
        assertFalse(field.hasFocus());
        assertFalse(listener.onTouch(field, event(MotionEvent.ACTION_DOWN, 1)));
        assertTrue(field.hasFocus());
    }

    private static MotionEvent event(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Builds an event at x and y 10 with no meta state, with its down time and event time both
        // set to now.
        return MotionEvent.obtain(now, now, action, x, 10, 0);
    }

    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(event(action, x));
    }
}
