/*
 * Runnable that shows the given text as a long toast, so a background thread can report a message
 * by posting it with runOnUiThread.
 */
package app.dialog;

import android.app.Activity;
import android.widget.Toast;

public final class MessageTask implements Runnable {
    public final Activity activity;
    public final String message;
    public final int type;

    public MessageTask(Activity activity, String message, int type) {
        this.activity = activity;
        this.message = message;
        this.type = type;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
