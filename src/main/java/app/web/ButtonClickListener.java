/*
 * Dialog button listener that only dismisses the dialog, whatever button was pressed and whatever
 * its type.
 */
package app.web;

import android.content.DialogInterface;

public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final int type;

    public ButtonClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
