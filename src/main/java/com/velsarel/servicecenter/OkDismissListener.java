/*
 * Closes the notification popup made by NotificationListAdapter.showPopup when its OK button is
 * clicked; nothing else happens on the click.
 */
package com.velsarel.servicecenter;

import android.app.Dialog;
import android.view.View;

class OkDismissListener implements View.OnClickListener {
    final NotificationListAdapter adapter;
    final Dialog dialog;

    OkDismissListener(NotificationListAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
