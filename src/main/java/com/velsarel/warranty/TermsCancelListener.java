/*
 * Cancels the terms-loading task, with interruption allowed, when its loading dialog is cancelled.
 */
package com.velsarel.warranty;

import android.content.DialogInterface;

class TermsCancelListener implements DialogInterface.OnCancelListener {
  final TermsLoadTask task;

  TermsCancelListener(TermsLoadTask task) {
    this.task = task;
  }

  public void onCancel(DialogInterface dialog) {
    this.task.cancel(true);
  }
}
