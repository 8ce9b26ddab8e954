/*
 * Fetches a remote XML document and, when its version text differs from the installed versionCode,
 * shows a non-cancelable dialog with Update and Later buttons. Unless forced, the check is skipped
 * when a stored date string equals today's date. The response is read whole into memory and may
 * lose its first character. It is parsed only if it contains the version tag name, and four
 * elements are read from it. Showing the dialog calls Looper.prepare and then Looper.loop, so
 * run() must execute on a thread that has no Looper yet, and that thread then stays inside the
 * loop.
 */
package app.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import app.browser.BrowserActivity;
import app.browser.R;
import app.browser.StringDecoder;
import app.dialog.DialogActionListener;
import app.web.UpdateButtonListener;

public final class UpdateChecker implements Runnable {
    /**
     * When true, the once-per-day date check is bypassed.
     */
    public final boolean force;
    public final BrowserActivity context;
    public final String url;

    public UpdateChecker(boolean force, BrowserActivity context, String url) {
        this.force = force;
        this.context = context;
        this.url = url;
        noOpString();
    }

    public static String noOpString() {
        return "";
    }

    public static void noOpLog(String tag, String message) {
    }

    @Override
    public final void run() {
        noOpString();
        noOpLog("", "");

        // Unless forced, skip when the stored check date is today
        if (!force) {
            noOpString();
            noOpLog("", "");
            SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
            noOpString();
            noOpLog("", "");
            // A missing preference yields "", which never equals a formatted date, so a first run
            // always goes on to fetch.
            String lastCheckDate = prefs.getString(StringDecoder.decode(""), "");
            // Today's date is formatted with the default locale's date format, and the comparison
            // is plain string equality. A stored date in any other format therefore never matches,
            // and the check runs again.
            String todayDate = DateFormat.getDateInstance().format(new Date());

            if (lastCheckDate.equals(todayDate)) {
                noOpString();
                return;
            }
        }

        String responseBody = "";
        int bytesRead;
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // Any failure while connecting or reading jumps past the decoding below, leaving
        // responseBody at "" and skipping the prefix stripping.
        readResponse: {
            try {
                URL urlObj = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
                try (InputStream inputStream = connection.getInputStream()) {
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                } finally {
                    // The try-with-resources block closes the stream first, and only then does
                    // finally disconnect the connection.
                    connection.disconnect();
                }
            } catch (Exception e) {
                break readResponse;
            }
            // Decodes the collected bytes with the platform default charset.
            responseBody = outputStream.toString();
            noOpString();
            noOpLog("", "");
            // If the decoded prefix is present, substring(1) drops exactly one character, whatever
            // the prefix length.
            if (responseBody.startsWith(StringDecoder.decode(""))) {
                responseBody = responseBody.substring(1);
            }
        }

        noOpString();
        String versionTag = StringDecoder.decode("");

        // A cheap substring test that gates the XML parsing.
        if (responseBody.contains(versionTag)) {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Block external entities; parsers without these features keep their defaults
            try {
                dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // feature not supported by this parser
            }
            try {
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(responseBody));
                Document doc = dBuilder.parse(is);

                // item(0) is null when an element is absent, and the resulting
                // NullPointerException is caught below, so no dialog is shown. The same holds for
                // all four lookups.
                String remoteVersion = doc.getElementsByTagName(versionTag).item(0).getTextContent().trim();
                noOpString();
                // The flag is lowercased and trimmed before it becomes the payload of the Later
                // button's DialogActionListener, which compares it to decide whether to exit.
                String forceUpdateFlag = doc.getElementsByTagName(StringDecoder.decode("")).item(0).getTextContent().toLowerCase().trim();
                noOpString();
                String updateMessage = doc.getElementsByTagName(StringDecoder.decode("")).item(0).getTextContent().trim();
                noOpString();
                String apkLink = doc.getElementsByTagName(StringDecoder.decode("")).item(0).getTextContent().trim();

                // If the package lookup fails, the version stays 0. The int versionCode is widened
                // to long and then compared as text: an installed 12 matches a remote "12", but
                // "012" or "13" differ and trigger the dialog.
                long currentVersionCode = 0;
                StringBuilder versionStr = new StringBuilder();
                versionStr.append("");

                try {
                    currentVersionCode = context.getApplicationContext().getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (Exception e) {
                    // version stays 0
                }

                versionStr.append(currentVersionCode);

                // Any difference triggers the dialog, whether the remote version is newer or
                // older.
                if (!versionStr.toString().equals(remoteVersion)) {
                    // A Looper is needed to build and show the dialog on this thread. If the
                    // thread already has one, prepare throws and the outer catch only prints it.
                    // loop() then blocks this thread.
                    Looper.prepare();
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    noOpString();
                    noOpLog("", "");
                    alertDialog.setTitle(StringDecoder.decode(""));
                    noOpString();
                    alertDialog.setMessage(StringDecoder.decode("") + updateMessage);

                    // Update hands this checker, the APK link and code 1 to UpdateButtonListener;
                    // Later passes the force flag to DialogActionListener action 1.
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.update), new UpdateButtonListener(this, apkLink, 1));
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.later), new DialogActionListener(1, forceUpdateFlag));

                    // Together with the key listener, this keeps the dialog from being dismissed
                    // except through its buttons' handling.
                    alertDialog.setCancelable(false);
                    alertDialog.setOnKeyListener(new DialogKeyListener(0));
                    alertDialog.show();

                    Looper.loop();
                }
            } catch (Exception e) {
                // Parse and dialog errors are only printed; run() then returns without a dialog.
                e.printStackTrace();
            }
        }

        noOpString();
    }
}
