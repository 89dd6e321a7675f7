/*
 * Follows the sign-up reminder from a boot broadcast to registration. The boot starts
 * SplashActivity and a service with status 0. That service leaves one alarm aimed at
 * AlarmReceiverRegistration, 48 hours ahead. Each firing starts a service that posts a "register"
 * notification opening SignUpActivity. Finishing sign-up starts the service with status 1, after
 * which no alarm stays scheduled. runStartedService plays the system's part by running whichever
 * of the two services was started next.
 */
package com.velsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velsarel.activities.SignUpActivity;
import com.velsarel.activities.SplashActivity;
import com.velsarel.receivers.AlarmReceiverRegistration;
import com.velsarel.services.AppStartRegistrationService;
import com.velsarel.services.NotificationRegisterService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** J14: the sign-up reminder, from the device's first boot until the owner registers. */
public class SignUpReminderTest extends AppTestCase {

	private AlarmManager alarms() {
		return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	}

	private NotificationManager notifier() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private List<Notification> notifications() {
		return shadowOf(notifier()).getAllNotifications();
	}

	/** Runs the service the app started last, as the system would. */
	private Intent runStartedService() {
		Intent started = shadowOf(app).getNextStartedService();
		// NotificationRegisterService is run as a plain service through startCommand; any other
		// intent is built as AppStartRegistrationService and run through handleIntent.
		if (started.getComponent().getClassName().equals(NotificationRegisterService.class.getName())) {
			Robolectric.buildService(NotificationRegisterService.class, started).create().startCommand(0, 1);
		} else {
			Robolectric.buildIntentService(AppStartRegistrationService.class, started).create().handleIntent();
		}
		return started;
	}

	/** Lets the armed alarm go off after its 48 hours. */
	private void fireAlarm() throws Exception {
		List<ScheduledAlarm> armed = shadowOf(alarms()).getScheduledAlarms();
		assertEquals(1, armed.size());
		// Whole hours left before the trigger; because time passes after arming, 48 hours minus a
		// few milliseconds divides down to 47, so 47 and 48 are both accepted.
		long hours = (armed.get(0).getTriggerAtMs() - System.currentTimeMillis()) / 3600000;
		assertTrue(hours >= 47 && hours <= 48);
		assertEquals(AlarmReceiverRegistration.class.getName(),
				shadowOf(armed.get(0).operation).getSavedIntent().getComponent().getClassName());
		shadowOf(alarms()).fireAlarm(armed.get(0));
		idle();
	}

	@Test
	public void firstBootRemindsEvery48HoursUntilTheOwnerRegisters() throws Exception {
		// isResumed is a static field on SignUpActivity and outlives a single test, so it is reset
		// before the boot.
		SignUpActivity.isResumed = false;
		setImei(NEW_IMEI);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, runStartedService().getIntExtra("status", -1));

		// Two rounds show that the alarm is armed again after each firing; cancelling first makes
		// the count reflect only this round's notification.
		for (int reminder = 1; reminder <= 2; reminder++) {
			notifier().cancelAll();
			fireAlarm();
			runStartedService();
			assertEquals(1, notifications().size());
		}
		Notification register = notifications().get(0);
		assertEquals(app.getString(R.string.Register_in_GCare), register.tickerText.toString());
		assertEquals("GCare", shadowOf(register).getContentTitle());
		assertEquals(app.getString(R.string.Register_in_GCare), shadowOf(register).getContentText());
		register.contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(SignUpActivity.class.getName(), opened.getComponent().getClassName());

		// the owner registers on the screen the notification opened
		SignUpActivity screen = Robolectric.buildActivity(SignUpActivity.class, opened).setup().get();
		idle();
		signUpNewOwner(screen);
		// Registering starts the service with status 1, which leaves no alarm scheduled.
		assertEquals(1, runStartedService().getIntExtra("status", -1));
		assertEquals(0, shadowOf(alarms()).getScheduledAlarms().size());

		// a reminder that still went off after registering posts nothing
		notifier().cancelAll();
		// The receiver is called directly, like an alarm already delivered; once the owner is
		// registered it must neither post nor start a service.
		new AlarmReceiverRegistration().onReceive(app, new Intent(app, AlarmReceiverRegistration.class));
		assertEquals(0, notifications().size());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
