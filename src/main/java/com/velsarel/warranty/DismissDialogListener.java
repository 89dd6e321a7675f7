/*
 * Click listener that closes the dialog passed to its constructor, printing and swallowing any
 * exception the dismissal throws.
 */
package com.velsarel.warranty;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final Dialog dialog;

    DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Catching here keeps a failed dismiss from propagating out of the click handler.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
