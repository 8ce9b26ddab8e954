/*
 * Static holders for a text zoom default of 100 and for shared preferences, plus confirm, which
 * opens a chooser titled with the label for viewing the target URI.
 */
package app.update;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import app.browser.BrowserActivity;

public final class AppHelper {
    public static int textZoom = 100;
    public static SharedPreferences prefs;

    public static void confirm(BrowserActivity activity, String label, String target) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        activity.startActivity(Intent.createChooser(intent, label));
    }
}
