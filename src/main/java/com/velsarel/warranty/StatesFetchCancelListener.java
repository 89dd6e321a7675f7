/*
 * Cancels the states fetch task, asking it to interrupt its thread, when the loading dialog is
 * cancelled.
 */
package com.velsarel.warranty;

import android.content.DialogInterface;

class StatesFetchCancelListener implements DialogInterface.OnCancelListener {

	final StatesFetchTask statesFetchTask;
	
	StatesFetchCancelListener(StatesFetchTask statesFetchTask) {
		this.statesFetchTask = statesFetchTask;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		statesFetchTask.cancel(true);
	}

}
