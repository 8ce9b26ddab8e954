/*
 * Chrome client for the X5 web view that drives the progress bar and full-screen video through the
 * fields of the shared WebViewConfigurator. Each progress report animates the bar from the last
 * reported value to the new one. A full-screen show wraps the page's view in a black frame over
 * the window's decor view, sets the fullscreen flag and hides the web view; the hide call undoes
 * each of these steps. onHideCustomView relies on the fields that onShowCustomView set, so a show
 * must come first.
 */
package app.web;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public final class BrowserChromeClient extends WebChromeClient {
    public final WebViewConfigurator configurator;

    public BrowserChromeClient(WebViewConfigurator configurator) {
        this.configurator = configurator;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        configurator.progressBar.setVisibility(View.VISIBLE);
        // For example, after 40 a report of 100 animates from 40 to 100; when it ends, the end
        // listener resets lastProgress to 0.
        configurator.animateProgress(configurator.lastProgress, newProgress, 300);
        configurator.lastProgress = newProgress;
    }

    @Override
    public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        configurator.customView = view;
        configurator.customViewCallback = callback;
        FrameLayout holder = new FrameLayout(configurator.activity);
        holder.setBackgroundColor(Color.BLACK);
        holder.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The frame goes into the decor view, so it covers the whole window above the activity's
        // content.
        decorView().addView(holder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        configurator.fullscreenView = holder;
        configurator.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        configurator.webView.setVisibility(View.GONE);
    }

    @Override
    public final void onHideCustomView() {
        decorView().removeView(configurator.fullscreenView);
        configurator.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        configurator.webView.setVisibility(View.VISIBLE);
        configurator.customViewCallback.onCustomViewHidden();
        configurator.fullscreenView = null;
        configurator.customView = null;
        configurator.customViewCallback = null;
    }

    public final ViewGroup decorView() {
        return (ViewGroup) configurator.activity.getWindow().getDecorView();
    }
}
