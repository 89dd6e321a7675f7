/*
 * Cancels the given ProfileStatesFetchTask, allowing interruption, when the dialog it is attached
 * to is cancelled.
 */
package com.velsarel.warranty;

import android.content.DialogInterface;

class StatesCancelListener implements DialogInterface.OnCancelListener {
    final ProfileStatesFetchTask task;

    StatesCancelListener(ProfileStatesFetchTask task) {
        this.task = task;
    }

    public void onCancel(DialogInterface dialog) {
        this.task.cancel(true);
    }
}
