/*
 * Dispatches a dialog button click to one of three behaviours chosen by an integer action code:
 * opening a file in another app, possibly exiting the process, or showing a notice dialog that
 * cannot be cancelled. The type of the payload depends on the action. It is a FileTarget for 0, a
 * String for 1 and a BrowserActivity for any other code, and a mismatch throws ClassCastException
 * at the cast.
 */
package app.dialog;

import app.files.FileTarget;
import app.web.ButtonClickListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.browser.BrowserActivity;
import app.browser.StringDecoder;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0 and 1 have their own cases, and every other value takes the
     * default branch.
     */
    public final int action;
    public final Object payload;

    public DialogActionListener(int action, Object payload) {
        this.action = action;
        this.payload = payload;
        noOpString();
    }

    public static void noOpLog(String tag, String message) {
    }

    public static String noOpString() {
        return "";
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                FileTarget fileTarget = (FileTarget) payload;
                // Dismisses the dialog before the viewer is launched, so it does not stay on
                // screen behind the other app.
                dialog.dismiss();
                try {
                    noOpString();
                    noOpLog("", "");
                    Intent intent = new Intent(StringDecoder.decode(""));
                    // From API 24 on, file URIs handed to other apps are rejected, so a
                    // FileProvider content URI is used instead. Its authority is the package name
                    // plus a suffix, which has to match the provider the app declares.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Context context = (Context) fileTarget.context;
                        String packageName = context.getPackageName();
                        noOpString();
                        Uri uri = FileProvider.getUriForFile(context, packageName + StringDecoder.decode(""), (File) fileTarget.file);
                        // setFlags replaces every flag, so it must come before addFlags, or the
                        // read-permission grant would be wiped out.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, FileHelper.getMimeType((File) fileTarget.file));
                    } else {
                        // Below API 24 a plain file URI is accepted, so no permission grant is
                        // needed.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile((File) fileTarget.file), FileHelper.getMimeType((File) fileTarget.file));
                    }
                    ((Context) fileTarget.context).startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the intent, the exception text is posted to the UI
                    // thread through MessageTask; this needs the FileTarget context to be an
                    // Activity.
                    Activity activity = (Activity) fileTarget.context;
                    String message = e.toString();
                    activity.runOnUiThread(new MessageTask(activity, message, 0));
                }
                noOpString();
                break;
            case 1:
                String forceUpdateFlag = (String) payload;
                noOpString();
                noOpLog("", "");
                // Exits only when the flag matches; otherwise the click does nothing beyond the
                // dialog's own dismissal.
                if (forceUpdateFlag.equals("")) {
                    System.exit(0);
                }
                noOpString();
                break;
            default:
                BrowserActivity activity2 = (BrowserActivity) payload;
                AlertDialog dialog2 = new AlertDialog.Builder(activity2).create();
                noOpString();
                noOpLog("", "");
                dialog2.setMessage(StringDecoder.decode(""));
                noOpString();
                noOpLog("", "");
                dialog2.setTitle(StringDecoder.decode(""));
                // Because the dialog is not cancelable, it can only be closed through its negative
                // button, which is handled by ButtonClickListener with code 5.
                dialog2.setCancelable(false);
                ButtonClickListener buttonListener = new ButtonClickListener(5);
                noOpString();
                dialog2.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decode(""), buttonListener);
                dialog2.show();
                noOpString();
                break;
        }
    }
}
