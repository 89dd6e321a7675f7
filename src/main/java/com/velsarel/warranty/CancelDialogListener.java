/*
 * Dialog button listener that cancels the dialog whichever button is clicked.
 */
package com.velsarel.warranty;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
