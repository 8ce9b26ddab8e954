/*
 * Sets up the browser screen. It records the display width in ScreenInfo, inflates the layout and
 * hands the web view and progress bar to a WebViewConfigurator. It then loads Config.homeUrl and
 * starts the update check on a background thread.
 */
package app.browser;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

import app.config.Config;
import app.update.ScreenInfo;
import app.update.UpdateChecker;
import app.web.WebViewConfigurator;
import app.webview.swipe.SwipeWebView;

public class BrowserActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is set before any view is created, so code that reads ScreenInfo.screenWidth
        // during setup sees this display's width.
        ScreenInfo.screenWidth = getResources().getDisplayMetrics().widthPixels;
        setContentView(R.layout.activity_browser);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        SwipeWebView webView = findViewById(R.id.web_view);
        new WebViewConfigurator(this, webView, progressBar, this);
        webView.loadUrl(Config.homeUrl);
        // The check does network I/O, so it runs off the main thread; false means it skips the
        // fetch when it already ran today.
        new Thread(new UpdateChecker(false, this, Config.updateUrl)).start();
    }
}
