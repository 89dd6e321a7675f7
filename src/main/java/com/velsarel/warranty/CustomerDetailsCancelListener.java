package com.velsarel.warranty;

import android.content.DialogInterface;

class CustomerDetailsCancelListener implements DialogInterface.OnCancelListener {
  final com.velsarel.warranty.CustomerDetailsTask task;

  CustomerDetailsCancelListener(com.velsarel.warranty.CustomerDetailsTask task) {
    this.task = task;
  }

  public void onCancel(DialogInterface dialog) {
    this.task.cancel(true);
  }
}
