/*
 * Finds the launcher activity from the package's launch intent and starts it through Robolectric.
 * It waits for the threads that start created, then prints the loaded URL and the title, message
 * and visible buttons of any alert dialog that is showing.
 */
package app.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.smtt.sdk.WebView;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as its launcher would and prints what the screen holds. Run: mvn -q test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // The launch intent's component names the launcher class, which is loaded by name and
        // checked to be an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // A snapshot of live threads, so threads started during setup can be told apart
        // afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only new threads with the default Thread-N name are joined, so any named threads are
            // skipped.
            if (!before.contains(thread) && thread.getName().matches("Thread-\\d+")) {
                // The wait is capped at 30 seconds per thread, so a hanging fetch cannot stall the
                // run forever.
                thread.join(30000); // the update check's thread, started unnamed by the activity
            }
        }
        // Runs whatever the joined threads posted to the main looper, so any dialog they asked for
        // is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = activity.findViewById(R.id.web_view);
        System.out.println("Web view loaded: " + webView.getUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no dialog, or one already dismissed, the run prints none and ends.
        if (dialog == null || !dialog.isShowing()) {
            System.out.println("Dialog: none");
            return;
        }
        System.out.println("Dialog title: " + shadowOf(dialog).getTitle());
        System.out.println("Dialog message: " + shadowOf(dialog).getMessage());
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            // AlertDialog hides the buttons that have no text, so only the buttons actually
            // offered are printed.
            if (dialog.getButton(which) != null && dialog.getButton(which).getVisibility() == android.view.View.VISIBLE) {
                System.out.println("Dialog button: " + dialog.getButton(which).getText());
            }
        }
    }
}
