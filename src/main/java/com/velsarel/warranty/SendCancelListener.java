/*
 * Cancels the given SendQueryTask, with interruption allowed, when its loading dialog is
 * cancelled.
 */
package com.velsarel.warranty;

import android.content.DialogInterface;

class SendCancelListener implements DialogInterface.OnCancelListener {
    final SendQueryTask task;

    SendCancelListener(SendQueryTask task) {
        this.task = task;
    }

    public void onCancel(DialogInterface dialog) {
        this.task.cancel(true);
    }
}
