/*
 * Keeps a 48-hour alarm running until the user is registered. Each firing checks the
 * "isRegistered" flag. Once the flag is set, it cancels the alarm. Otherwise it starts
 * NotificationRegisterService and arms the next firing. The PendingIntent (request code 10, this
 * receiver as target) matches the one built in AppStartRegistrationService, so both refer to the
 * same alarm.
 */
package com.velsarel.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.velsarel.services.NotificationRegisterService;
import com.velsarel.utils.Prefs;

public class AlarmReceiverRegistration extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		PendingIntent notificationRegistrationPendingIntent = PendingIntent
				.getBroadcast(context, 10, new Intent(context,
						AlarmReceiverRegistration.class), 0);
		AlarmManager notificationRegAlarmMgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		int apiLevel = Build.VERSION.SDK_INT;
		
		// 1000 * 60 * 60 * 48 = 172,800,000 ms, which fits in an int before it is widened to long.
		long alarmDuration = 1000 * 60 * 60 * 48; // 48 hours

		if (Prefs.readFlag(context, "isRegistered")) {
			notificationRegAlarmMgr.cancel(notificationRegistrationPendingIntent);
		} else {
			// Alarm not canceled, now next time alarm will run.
			context.startService(new Intent(context,
					NotificationRegisterService.class));
			// Both branches schedule the next firing 48 hours from now; the platform level only
			// decides which AlarmManager method is used.
			if (apiLevel >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				notificationRegAlarmMgr.setExact(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis() + alarmDuration,
						notificationRegistrationPendingIntent);
			} else {
				notificationRegAlarmMgr.set(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis() + alarmDuration,
						notificationRegistrationPendingIntent);
			}
		}
		
	}

}
