/*
 * Cancels the IMEI lookup task with interruption allowed when the dialog it is attached to is
 * cancelled.
 */
package com.velsarel.warranty;

import android.content.DialogInterface;

class ImeiCancelListener implements DialogInterface.OnCancelListener {
	final ImeiLookupTask task;

	ImeiCancelListener(ImeiLookupTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
