/*
 * Cancels the customer lookup, interrupting its thread, when the loading dialog is cancelled.
 */
package com.velsarel.utils;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {

	final CustomerDetailsTask task;

	TaskCancelListener(CustomerDetailsTask asyncTask) {

		task = asyncTask;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		task.cancel(true);
	}
}
