/*
 * Adds no behaviour to BaseWebView, keeping the clickable inner view and touch listener that the
 * parent constructor installs.
 */
package app.webview.base;

import android.content.Context;
import android.util.AttributeSet;

public class PlainWebView extends BaseWebView {
    public PlainWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        emptyString();
    }

    public static void noop(String first, String second) {
    }

    public static String emptyString() {
        return "";
    }
}
