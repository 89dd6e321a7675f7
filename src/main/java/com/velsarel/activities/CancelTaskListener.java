/*
 * Dialog cancel listener that cancels the SearchTask it was built with when the dialog is
 * cancelled.
 */
package com.velsarel.activities;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {

	 final SearchTask task;

	CancelTaskListener(SearchTask task) {
		
		this.task= task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

        // Passing true lets the task's background thread be interrupted if it is already running.
        task.cancel(true);

	}

}
