/*
 * When the dialog it is attached to is cancelled, stops the route-loading task and asks to
 * interrupt its running fetch.
 */
package com.velsarel.activities;

import android.content.DialogInterface;

class NearestCenterCancelListener implements DialogInterface.OnCancelListener {
	final NearestCenterLoadTask task;
	NearestCenterCancelListener(NearestCenterLoadTask task) {
		this.task = task;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		this.task.cancel(true);
	}
}
