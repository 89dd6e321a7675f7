/*
 * Negative-button handler for the location settings dialog; it cancels the dialog.
 */
package com.velsarel.activities;

import android.content.DialogInterface;

/**
 * On cancel click
 *
 */
class LocationCancelClickListener implements DialogInterface.OnClickListener {

	final GpsTracker locator;
	
	LocationCancelClickListener(GpsTracker locator) {
		this.locator = locator;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Unlike dismiss, cancel also runs any cancel listener set on the dialog.
		dialog.cancel();
	}

}
