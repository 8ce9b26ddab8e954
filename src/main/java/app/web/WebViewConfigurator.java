/*
 * Configures a SwipeWebView and its progress bar once, in the constructor, and later animates the
 * progress bar on request. The constructor builds the page client, the chrome client and a
 * JavaScript bridge, each holding this configurator. It then loads the text zoom through static
 * AppHelper fields, applies settings taken from Config, sends options to the engine extension when
 * one exists, focuses the view, and installs the two clients last. animateProgress replaces any
 * animation that is still running.
 */
package app.web;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import app.webview.swipe.SwipeWebView;
import app.browser.BrowserActivity;
import app.browser.MainApplication;
import app.browser.StringDecoder;
import app.config.Config;
import app.update.AppHelper;

public final class WebViewConfigurator {
    public final BrowserActivity host;
    public final SwipeWebView webView;
    public final ProgressBar progressBar;
    public final Activity activity;
    public final WebSettings webSettings;
    public View customView;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;
    public View fullscreenView;
    public int lastProgress;
    public ValueAnimator progressAnimator;

    public WebViewConfigurator(BrowserActivity host, SwipeWebView webView, ProgressBar progressBar, Activity activity) {
        this.lastProgress = 0;
        // Both clients are created before the final fields below are assigned, so during their
        // constructors this configurator's host, webView and other fields are still null.
        BrowserWebViewClient webViewClient = new BrowserWebViewClient(0, this);
        BrowserChromeClient webChromeClient = new BrowserChromeClient(this);

        this.host = host;
        this.webView = webView;
        this.progressBar = progressBar;
        this.activity = activity;
        webSettings = webView.getSettings();

        JsBridge jsInterface = new JsBridge(this);
        noOpString();
        webView.addJavascriptInterface(jsInterface, StringDecoder.decode(""));
        webSettings.setBlockNetworkImage(false);

        // MainApplication.instance must be set before construction, otherwise
        // IllegalStateException is thrown.
        Context appContext = MainApplication.instance;
        if (appContext == null) {
            throw new IllegalStateException();
        }

        int defaultZoom = AppHelper.textZoom;
        SharedPreferences zoomPrefs = AppHelper.prefs;
        noOpString();

        // The preferences are created lazily and cached in the static AppHelper.prefs, so later
        // readers share one instance.
        if (zoomPrefs == null) {
            zoomPrefs = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
            AppHelper.prefs = zoomPrefs;
        }

        noOpString();
        // When nothing is stored, the current AppHelper.textZoom serves as the default.
        int storedZoom = zoomPrefs.getInt("", defaultZoom);
        AppHelper.textZoom = storedZoom;

        // A stored text zoom below 50 is reset to 100 and saved
        if (storedZoom < 50) {
            AppHelper.textZoom = 100;
            Context context = MainApplication.instance;
            if (context == null) {
                throw new IllegalStateException();
            }

            int zoomValue = AppHelper.textZoom;
            SharedPreferences prefs = AppHelper.prefs;
            if (prefs == null) {
                prefs = context.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
                AppHelper.prefs = prefs;
            }

            // commit writes synchronously, so the reset is saved before construction continues.
            // For example, a stored 30 becomes 100 both in AppHelper.textZoom and in the
            // preferences.
            prefs.edit().putInt("", zoomValue).commit();
        }

        webSettings.setTextZoom(AppHelper.textZoom);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        String userAgent = Config.userAgent;
        noOpString();
        noOpLog("", "");
        // The engine's default user agent is kept unless Config supplies a non-empty string.
        if (!"".equals(userAgent)) {
            settings.setUserAgentString(Config.userAgent);
        }

        // Config.cacheEnabled controls both this HTTP cache mode and the app cache enabled further
        // down.
        if (Config.cacheEnabled) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setAppCacheEnabled(Config.cacheEnabled);
        // Long.MAX_VALUE imposes no size cap from this side.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        Context wvContext = webView.getContext().getApplicationContext();
        noOpString();
        noOpLog("", "");
        // The app cache lives in a directory of the application context, while the database path
        // below comes from the view's own context.
        String cacheDir = wvContext.getDir(StringDecoder.decode(""), Context.MODE_MULTI_PROCESS).getPath();
        settings.setAppCachePath(cacheDir);

        Context dbContext = webView.getContext();
        noOpString();
        noOpLog("", "");
        String dbPath = dbContext.getDir(StringDecoder.decode(""), Context.MODE_MULTI_PROCESS).getPath();
        settings.setDatabasePath(dbPath);

        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setLoadsImagesAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // The options bundle is sent only when the engine extension is available; the method and
        // keys are named by decoded strings.
        if (webView.getX5WebViewExtension() != null) {
            Bundle extras = new Bundle();
            noOpString();
            extras.putBoolean(StringDecoder.decode(""), true);
            noOpString();
            extras.putBoolean(StringDecoder.decode(""), false);
            noOpString();
            extras.putInt(StringDecoder.decode(""), 1);

            IX5WebViewExtension ext = webView.getX5WebViewExtension();
            noOpString();
            String methodName = StringDecoder.decode("");
            ext.invokeMiscMethod(methodName, extras);
        }

        // Fetched again and null-checked, because the extension may be absent.
        IX5WebViewExtension ext = webView.getX5WebViewExtension();
        if (ext != null) {
            ext.setScrollBarFadingEnabled(false);
        }

        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();

        // A range of 0 to 100 matches progress reported as a percentage.
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);

        // The clients are installed only after every setting above has been applied.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        noOpString();
    }

    public static String noOpString() {
        return "";
    }

    public static void noOpLog(String tag, String message) {
    }

    /**
     * A running animation first has its update listeners removed and is then cancelled, so it
     * cannot push stale values after the new one starts. For example, animateProgress(20, 80, 300)
     * animates from 20 to 80 over 300 ms, slowing toward the end.
     */
    public final void animateProgress(int from, int to, int duration) {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }

        // A fresh animator is built on each call, with update and end listeners that refer back to
        // this configurator.
        progressAnimator = ValueAnimator.ofInt(from, to);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(1, this));
        progressAnimator.addListener(new ProgressAnimatorListener(1, this));
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();

        noOpString();
    }
}
