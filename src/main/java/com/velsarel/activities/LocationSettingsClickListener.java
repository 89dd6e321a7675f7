/*
 * Positive-button handler for the location settings dialog that opens the system location-source
 * settings screen through the tracker's context.
 */
package com.velsarel.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {
	final GpsTracker locator;
	
	LocationSettingsClickListener(GpsTracker locator) {
		this.locator = locator;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		Intent intent = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// startActivity from a non-Activity context would need FLAG_ACTIVITY_NEW_TASK, so the
		// tracker is expected to hold an Activity.
		locator.context.startActivity(intent);
	}

}
