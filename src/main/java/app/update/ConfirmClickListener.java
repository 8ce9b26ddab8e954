/*
 * Forwards a dialog button click to AppHelper.confirm, passing the activity, label and target
 * captured at construction.
 */
package app.update;

import android.content.DialogInterface;

import app.browser.BrowserActivity;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final BrowserActivity dialogContext;
    public final String label;
    public final String target;

    public ConfirmClickListener(BrowserActivity context, String label, String target) {
        this.dialogContext = context;
        this.label = label;
        this.target = target;
        noOpString();
    }

    public static String noOpString() {
        return "";
    }

    public static void noOpLog(String tag, String message) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Ignores both which button was pressed and the dialog itself, so every button this
        // listener is attached to does the same thing.
        AppHelper.confirm(this.dialogContext, this.label, this.target);
        noOpString();
    }
}
