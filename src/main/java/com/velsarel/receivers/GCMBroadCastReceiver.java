package com.velsarel.receivers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.velsarel.services.GCMIntentService;

/**
 * Receives push messages and hands them to GCMIntentService, keeping the device awake meanwhile.
 */
public class GCMBroadCastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName service = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
		startWakefulService(context, intent.setComponent(service));
	}
}
