package app.webview.base;

import android.content.Context;
import android.util.AttributeSet;

import widget.BaseWidget;

public class PlainWebView extends BaseWidget {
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
