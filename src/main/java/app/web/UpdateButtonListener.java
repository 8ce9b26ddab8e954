/*
 * Dialog button listener that downloads the update package from apkLink into the app's files
 * directory, then hands the file to DialogActionListener to open it. Any failure, from naming the
 * file through the copy, is shown as a toast of the exception's text and ends the click before
 * anything is opened.
 */
package app.web;

import android.content.DialogInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.browser.BrowserActivity;
import app.dialog.DialogActionListener;
import app.dialog.MessageTask;
import app.files.FileTarget;
import app.update.UpdateChecker;

public final class UpdateButtonListener implements DialogInterface.OnClickListener {
    public final UpdateChecker checker;
    public final String apkLink;
    public final int type;

    public UpdateButtonListener(UpdateChecker checker, String apkLink, int type) {
        this.checker = checker;
        this.apkLink = apkLink;
        this.type = type;
    }

    // The click comes on the checker's own looper thread, so the download runs there
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BrowserActivity activity = checker.context;
        File file;
        try {
            // The link's last path segment names the file: a link ending in /app.apk becomes
            // filesDir/app.apk, and FileOutputStream overwrites any file already there.
            file = new File(activity.getFilesDir(), Uri.parse(apkLink).getLastPathSegment());
            HttpURLConnection connection = (HttpURLConnection) new URL(apkLink).openConnection();
            // An HTTP error status makes getInputStream throw; the test's missing.apk link relies
            // on this to end in a toast that names it.
            try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = input.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            }
        } catch (Exception e) {
            // Toasts must be shown on the UI thread, so the message is posted there.
            activity.runOnUiThread(new MessageTask(activity, e.toString(), 0));
            return;
        }
        new DialogActionListener(0, new FileTarget(activity, file)).onClick(dialog, which);
    }
}
