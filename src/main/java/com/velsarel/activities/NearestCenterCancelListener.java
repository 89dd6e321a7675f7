package com.velsarel.activities;

import android.content.DialogInterface;

class NearestCenterCancelListener implements DialogInterface.OnCancelListener {
	final NearestCenterLoadTask task;
	NearestCenterCancelListener(NearestCenterLoadTask paramNearestCenterLoadTask) {
		this.task = paramNearestCenterLoadTask;
	}
	@Override
	public void onCancel(DialogInterface paramDialogInterface) {
		this.task.cancel(true);
	}
}
