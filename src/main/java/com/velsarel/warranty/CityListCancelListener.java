/*
 * Cancels the city-list task when its loading dialog is cancelled, asking to interrupt any running
 * background fetch.
 */
package com.velsarel.warranty;

import android.content.DialogInterface;

class CityListCancelListener implements DialogInterface.OnCancelListener {
	final CityListTask task;
	CityListCancelListener(CityListTask paramCityListTask) {
       this.task = paramCityListTask;
    } 
	@Override
	public void onCancel(DialogInterface paramDialogInterface) {
		this.task.cancel(true);
	}
}
