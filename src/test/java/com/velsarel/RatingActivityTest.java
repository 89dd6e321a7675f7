/*
 * Drives the rating flow under Robolectric. Starting HomeActivity with an email in Prefs checks
 * for a centre not yet rated. When there is one, it sets the "rated" flag and the entity code in
 * Prefs and arms a two-day alarm aimed at RatingReceiver. The tests fire that alarm, run the
 * started RatingService by hand, open RatingActivity from the notification's intent and submit.
 * They then read the newest entry of the backend's ratings list. Each test sets the email before
 * building any screen, because Home and the rating screen read it from Prefs.
 */
package com.velsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velsarel.activities.HomeActivity;
import com.velsarel.activities.RatingActivity;
import com.velsarel.broadcast.RatingReceiver;
import com.velsarel.services.RatingService;
import com.velsarel.utils.Prefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J9: the rating reminder from Home, and rating a service centre or the app. */
public class RatingActivityTest extends AppTestCase {

	private AlarmManager alarms() {
		return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Runs create, start and resume, then idle(), so Home's background check for an unrated centre
	 * has finished before a test reads Prefs or the alarm list.
	 */
	private void startHome() {
		Robolectric.buildActivity(HomeActivity.class).setup();
		idle();
	}

	private String text(RatingActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void reminderOpensTheCentreCardAndTheRatingReachesTheBackend() throws Exception {
		Prefs.setEmail(app, ANITA);
		startHome();
		// Anita's newest work order is at BLR002, which she has not rated
		assertTrue(Prefs.readFlag(app, "rated"));
		assertEquals("BLR002", Prefs.getEntityCode(app, "entityCode"));
		// The reminder must fall two days after Home starts; the one-minute delta absorbs the time
		// spent between arming the alarm and this read.
		ScheduledAlarm alarm = shadowOf(alarms()).getNextScheduledAlarm();
		assertEquals(2 * AlarmManager.INTERVAL_DAY, alarm.triggerAtTime - System.currentTimeMillis(), 60000);
		assertEquals(RatingReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// Sending the PendingIntent only delivers the broadcast. Robolectric records started
		// services without running them, so the next line builds the RatingService the receiver
		// started and calls startCommand before any notification can exist.
		alarm.operation.send();
		idle();
		Robolectric.buildService(RatingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals(app.getString(R.string.Rate_Service_Center), n.tickerText);
		assertEquals("GCare", shadowOf(n).getContentTitle());
		assertEquals(app.getString(R.string.Rate_Service_Center), shadowOf(n).getContentText());
		// The content intent must carry a "comefrom" extra; this test's last assertion expects
		// Home to start after submitting from a screen opened this way.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertTrue(open.hasExtra("comefrom"));

		// Built with the notification's own intent so the screen gets the same extras and shows
		// the card for the entity code saved in Prefs.
		RatingActivity screen = Robolectric.buildActivity(RatingActivity.class, open).setup().get();
		idle();
		assertEquals("Velsarel Care Malleshwaram", text(screen, R.id.tvServiceCenter));
		assertEquals("Sampige Road, Malleshwaram", text(screen, R.id.tv_address));
		((RatingBar) screen.findViewById(R.id.ratingbar)).setRating(3);
		// Three stars give the label "Good"; in the app-rating test four stars give "Very Good".
		assertEquals("Good", text(screen, R.id.tvRateText));

		// The contact number first shows a confirm dialog with the centre's landline, and only its
		// OK button starts the activity with the tel: URI.
		screen.findViewById(R.id.tv_contact_number).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("08041100002", ((TextView) confirm.findViewById(R.id.dialog_forgot_password_first)).getText().toString());
		confirm.findViewById(R.id.dialogForgotPassword_btn_ok).performClick();
		assertEquals("tel:08041100002", shadowOf(app).getNextStartedActivity().getData().toString());

		((EditText) screen.findViewById(R.id.et_comments)).setText("Screen replaced in a day");
		screen.findViewById(R.id.submit).performClick();
		idle();
		assertEquals(app.getString(R.string.Successfully_rated), ShadowToast.getTextOfLatestToast());
		// The newest entry of the ratings list is this submission, so the test reads the last
		// index instead of searching.
		JSONObject stored = backend.ratings.get(backend.ratings.size() - 1);
		assertEquals("BLR002", stored.getString("entity_code"));
		assertEquals(ANITA, stored.getString("email"));
		assertEquals(3, stored.getInt("rating"));
		assertEquals("Screen replaced in a day", stored.getString("comment"));
		// A successful rating clears the flag, so Home stops treating this centre as pending.
		assertFalse(Prefs.readFlag(app, "rated"));
		// opened from the notification: back to Home
		assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ratedCentreClearsTheFlagAndCancelsTheReminder() throws Exception {
		Prefs.setEmail(app, ANITA);
		startHome();
		// The first start arms exactly one reminder.
		assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
		// Home checks again on every start: once the backend holds a rating from this email for
		// BLR002, the second start clears the flag and cancels the alarm armed by the first,
		// leaving none.
		backend.ratings.add(new JSONObject().put("email", ANITA).put("entity_code", "BLR002").put("rating", 4));
		startHome();
		assertFalse(Prefs.readFlag(app, "rated"));
		assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
	}

	@Test
	public void withNoCentrePendingTheAppItselfIsRated() throws Exception {
		Prefs.setEmail(app, ANITA);
		// Built with no extras and no pending entity code, the screen hides the centre card and
		// shows the default app-rating panel with its own bar, comment field and submit button.
		RatingActivity screen = Robolectric.buildActivity(RatingActivity.class).setup().get();
		assertEquals(View.GONE, screen.findViewById(R.id.scroll).getVisibility());
		assertEquals(app.getString(R.string.Rate_GCare), text(screen, R.id.service_center_locator));
		((RatingBar) screen.findViewById(R.id.ratingbarDefault)).setRating(4);
		assertEquals("Very Good", text(screen, R.id.tvRateTextDefault));
		((EditText) screen.findViewById(R.id.et_comments_default)).setText("Handy app");
		screen.findViewById(R.id.submitDefault).performClick();
		idle();
		assertEquals(app.getString(R.string.Successfully_rated), ShadowToast.getTextOfLatestToast());
		JSONObject stored = backend.ratings.get(backend.ratings.size() - 1);
		// The app rating is stored under entity code "1100", and the screen finishes itself after
		// the toast instead of starting Home.
		assertEquals("1100", stored.getString("entity_code"));
		assertEquals(4, stored.getInt("rating"));
		assertEquals("Handy app", stored.getString("comment"));
		assertTrue(screen.isFinishing());
	}
}
