/*
 * Robolectric tests of push messaging. Opening Home registers the device with the backend. A
 * pushed message goes through the GCM broadcast into GCMIntentService, which may post a
 * notification whose tap opens a screen. NotificationActivity lists the received messages. push()
 * drives each message through the receiver and then runs the started service directly, so every
 * message is fully handled before the next assertion.
 */
package com.velsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velsarel.activities.HomeActivity;
import com.velsarel.activities.NotificationActivity;
import com.velsarel.activities.Url1;
import com.velsarel.prefs.PrefsManager;
import com.velsarel.services.GCMIntentService;
import com.velsarel.utils.Prefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J13: push registration, push messages and the notifications screen. */
public class PushNotificationTest extends AppTestCase {

	private static final String READY = "Your handset is ready for pickup at BLR001";
	private static final String LATER = "Your rating helps us serve you better";

	private HomeActivity openHome() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		return home;
	}

	/** Pushes a message as GCM does: the broadcast reaches the receiver, which starts the service. */
	private void push(String message) {
		// The broadcast reaches the app's receiver, which must start GCMIntentService; that
		// started intent is then handled directly, since Robolectric does not run services on its
		// own.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
		idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
	}

	@Test
	public void firstStartRegistersTheDeviceOnceAndStoresTheId() throws Exception {
		Prefs.setEmail(app, ANITA);
		openHome();
		// The backend keeps registrations keyed by IMEI. The device id it received must start with
		// APA91- and be stored locally under REGISTRATION_KEY.
		JSONObject registration = backend.pushRegistrations.get(REGISTERED_IMEI);
		String id = registration.getString("device_id");
		assertTrue(id.startsWith("APA91-"));
		assertEquals(ANITA, registration.getString("email"));
		assertEquals(id, PrefsManager.getInstance(app).getString("REGISTRATION_KEY"));

		// the GCM stand-in hands out a new id on each registration: a second one would replace it
		openHome();
		assertEquals(id, backend.pushRegistrations.get(REGISTERED_IMEI).getString("device_id"));
		assertEquals(1, backend.pushRegistrations.size());
	}

	/** Pushes the message and taps its notification; returns the screen Home started, if any. */
	private Intent tapNotificationOf(String message) {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears earlier notifications, so index 0 is the one posted by this push.
		manager.cancelAll();
		push(message);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// Builds Home from the notification's saved content intent, as a tap would; the return
		// value is whatever Home then starts.
		Robolectric.buildActivity(HomeActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
		idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void pushedWebAddressOpensThePageAndPlainTextOnlyHome() {
		PrefsManager.getInstance(app).putBoolean("on", true);
		Intent page = tapNotificationOf("www.example.com/offers");
		assertEquals(Url1.class.getName(), page.getComponent().getClassName());
		WebView web = (WebView) Robolectric.buildActivity(Url1.class, page).setup().get().findViewById(R.id.web);
		assertEquals("http://www.example.com/offers", shadowOf(web).getLastLoadedUrl());

		assertNull(tapNotificationOf(READY));
	}

	@Test
	public void pushedMessagesAreListedAndNotifiedOnlyWhenSwitchedOn() {
		HomeActivity home = openHome();
		// Shows the fragment numbered 6, which holds the iv_noti switch; the first click turns
		// notifications on, so READY posts a notification titled GCare.
		home.showFragmentFor(6);
		idle();
		View notificationSwitch = home.findViewById(R.id.iv_noti);
		notificationSwitch.performClick();

		push(READY);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(READY, notification.tickerText.toString());
		assertEquals("GCare", shadowOf(notification).getContentTitle());
		assertEquals(READY, shadowOf(notification).getContentText());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
		// The notification reopens HomeActivity with the message in its pushNotification extra.
		assertEquals(READY, opens.getStringExtra("pushNotification"));

		// The second click turns notifications off, so neither LATER nor "Too short" posts
		// anything.
		notificationSwitch.performClick();
		manager.cancelAll();
		push(LATER);
		push("Too short");
		assertEquals(0, shadowOf(manager).getAllNotifications().size());

		// showFragmentFor(9) starts NotificationActivity, which is built from that intent. It
		// lists two rows, newest first, so "Too short" was not stored, while LATER was stored even
		// though notifications were off.
		home.showFragmentFor(9);
		NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.list_notification);
		ListAdapter rows = listView.getAdapter();
		assertEquals(2, rows.getCount());
		View newest = rows.getView(0, null, listView);
		assertEquals(LATER, ((TextView) newest.findViewById(R.id.tvMessage)).getText().toString());
		assertEquals(READY, ((TextView) rows.getView(1, null, listView).findViewById(R.id.tvMessage)).getText().toString());

		// Tapping a row's parent view shows its full message in a dialog, and the back button
		// finishes the activity.
		newest.findViewById(R.id.parent).performClick();
		idle();
		assertEquals(LATER, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		list.findViewById(R.id.back).performClick();
		assertTrue(list.isFinishing());
	}
}
