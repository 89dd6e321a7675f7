/*
 * Closes the dialog it was given when its cancel button is clicked, as wired by
 * ServiceCenterListAdapter.showCallDialog, and does nothing else.
 */
package com.velsarel.servicecenter;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ServiceCenterListAdapter adapter;
    final Dialog dialog;

    DialogDismissListener(ServiceCenterListAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
