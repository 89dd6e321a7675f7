package com.velsarel.network;

import android.content.DialogInterface;

/**
 * Cancels the task when its progress dialog is cancelled.
 * 
 */
class JsonTaskCancelListener implements DialogInterface.OnCancelListener {
	final JsonRequestTask task;

	JsonTaskCancelListener(JsonRequestTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
