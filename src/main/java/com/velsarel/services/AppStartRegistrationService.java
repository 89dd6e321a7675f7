/*
 * Acts on the result of IMEI validation. A "status" extra of 0 arms the 48-hour registration
 * alarm. Any other value, including the default -1 when the extra is missing, cancels that alarm
 * and stops NotificationRegisterService. The PendingIntent matches the one in
 * AlarmReceiverRegistration (request code 10, same target), so this arms or cancels the very alarm
 * that the receiver renews.
 */
package com.velsarel.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.velsarel.receivers.AlarmReceiverRegistration;

public class AppStartRegistrationService extends IntentService {
    /**
     * The name argument is ignored; the worker thread is always named
     * "AppStartRegistrationService".
     */
    public AppStartRegistrationService(String name) {
        super("AppStartRegistrationService");
    }

    /**
     * The system needs this no-argument constructor to create the service.
     */
    public AppStartRegistrationService() {
        super("AppStartRegistrationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int status = intent.getIntExtra("status", -1);
        PendingIntent notificationRegistrationPendingIntent = PendingIntent
                .getBroadcast(this, 10, new Intent(this,
                        AlarmReceiverRegistration.class), 0);
        AlarmManager notificationRegAlarmMgr = (AlarmManager) this
                .getSystemService(Context.ALARM_SERVICE);

        int apiLevel = Build.VERSION.SDK_INT;
        
        // 172,800,000 ms, which is 48 hours and fits in an int.
        long alarmDuration =  1000 * 60 * 60 *48;
        if (status == 0) {

                if (apiLevel >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    notificationRegAlarmMgr.setExact(AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis() + alarmDuration,
                            notificationRegistrationPendingIntent);
                } else {
                    notificationRegAlarmMgr.set(AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis() + alarmDuration,
                            notificationRegistrationPendingIntent);
                }
            

        } else {
            notificationRegAlarmMgr.cancel(notificationRegistrationPendingIntent);
            this.stopService(new Intent(this, NotificationRegisterService.class));
        }

    }

}
