package com.velsarel.network;

import android.content.DialogInterface;

/**
 * Cancels the task when its progress dialog is cancelled.
 * 
 */
class StringTaskCancelListener implements DialogInterface.OnCancelListener {
  final StringRequestTask task;

  StringTaskCancelListener(StringRequestTask task) {
    super();
    this.task = task;
  }

	@Override
  public void onCancel(DialogInterface dialog) {
		task.cancel(true);
  }
}
