package com.velsarel.warranty;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {
  final com.velsarel.warranty.RegistrationTask task;

  CancelTaskListener(com.velsarel.warranty.RegistrationTask task) {
    this.task = task;
  }

  public void onCancel(DialogInterface dialog) {
    this.task.cancel(true);
  }
}
