/*
 * Copies the current text of an EditText to the system clipboard when a view is clicked, then
 * shows a short toast.
 */
package app.update;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.browser.BrowserActivity;
import app.browser.StringDecoder;

public final class CopyTextListener implements View.OnClickListener {
    public final BrowserActivity activity;
    public final EditText inputField;

    public CopyTextListener(BrowserActivity context, EditText inputField) {
        this.activity = context;
        this.inputField = inputField;
        noOpString();
    }

    public static String noOpString() {
        return "";
    }

    public static void noOpLog(String tag, String message) {
    }

    @Override
    public final void onClick(View view) {
        noOpString();

        // The service name comes from StringDecoder, and the cast requires that service to be a
        // ClipboardManager, otherwise the click throws.
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(
            StringDecoder.decode("")
        );

        // The text is read at click time, so the latest edits are copied; the same text serves as
        // both the clip label and its content.
        ClipData clipData = ClipData.newPlainText(inputField.getText(), inputField.getText());
        clipboardManager.setPrimaryClip(clipData);

        noOpString();

        Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();

        noOpString();
    }
}
