/*
 * Wraps the com.tencent.smtt.sdk WebView, making the inner view from getView() clickable and
 * giving it a ViewTouchListener built with 1; the static helpers return an empty string or do
 * nothing.
 */
package app.webview.base;

import app.update.ViewTouchListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class BaseWebView extends WebView {
    @SuppressLint({"SetJavaScriptEnabled"})
    public BaseWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        getView().setClickable(true);
        getView().setOnTouchListener(new ViewTouchListener(1));
        emptyString();
    }

    public static String emptyString() {
        return "";
    }

    public static void noop(String first, String second) {
    }
}
