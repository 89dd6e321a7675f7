/*
 * Cancels the customer-details task, with interruption allowed, when its loading dialog is
 * cancelled.
 */
package com.velsarel.warranty;

import android.content.DialogInterface;

class CustomerDetailsCancelListener implements DialogInterface.OnCancelListener {
  final CustomerDetailsTask task;

  CustomerDetailsCancelListener(CustomerDetailsTask task) {
    this.task = task;
  }

  public void onCancel(DialogInterface dialog) {
    this.task.cancel(true);
  }
}
