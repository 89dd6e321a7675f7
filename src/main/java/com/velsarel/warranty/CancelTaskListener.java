/*
 * Cancels the registration task, with interruption allowed, when the dialog it is attached to is
 * cancelled.
 */
package com.velsarel.warranty;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {
  final RegistrationTask task;

  CancelTaskListener(RegistrationTask task) {
    this.task = task;
  }

  public void onCancel(DialogInterface dialog) {
    this.task.cancel(true);
  }
}
