/*
 * Handles an alert's positive button: the dialog closes as usual, and the given activity also
 * finishes, but only when finishOnOk is set.
 */
package com.velsarel.utils;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

	final boolean finishOnOk;
	final Activity activity;

	FinishOnClickListener(boolean finishOnOk, Activity activity) {
		this.finishOnOk = finishOnOk;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (finishOnOk) {
			activity.finish();
		}
	}
}
