package com.velsarel.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velsarel.utils.AppUtils;
import com.velsarel.utils.Prefs;

/**
 * On the device's first boot, checks the IMEI with the server to start the sign-up reminder.
 */
public class FirstBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String imei = AppUtils.getDeviceId(context);
		if (!Prefs.readFlag(context, "device_first_booted") && imei != null) {
			Prefs.setDeviceFirstBooted(context, true);
			new ImeiValidationTask(imei, context).execute();
		}
	}
}
