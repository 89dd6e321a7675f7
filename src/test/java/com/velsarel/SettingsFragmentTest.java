/*
 * Checks the notification switch on the Setting screen inside HomeActivity, and that messages
 * pushed through GCMBroadCastReceiver and GCMIntentService post a notification only while the
 * switch is on. openFromDrawer opens a drawer row by its title. push delivers a message and
 * returns how many notifications now exist. The switch's state is read from the drawable resource
 * its background was created from.
 */
package com.velsarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velsarel.activities.HomeActivity;
import com.velsarel.activities.Setting;
import com.velsarel.activities.SignUpActivity;
import com.velsarel.receivers.GCMBroadCastReceiver;
import com.velsarel.services.GCMIntentService;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPowerManager;

/** J11: the notification switch, opened from the home drawer, and pushed messages. */
public class SettingsFragmentTest extends AppTestCase {

	/** Opens the drawer row with this title; returns the switch it shows. */
	static View openFromDrawer(HomeActivity home, String title) {
		RecyclerView rows = (RecyclerView) home.findViewById(R.id.drawer_list);
		// The adapter position is one more than the title's index in drawer_titles; scrolling
		// there first makes sure the row has a view holder to click.
		int row = Arrays.asList(home.getResources().getStringArray(R.array.drawer_titles)).indexOf(title) + 1;
		rows.scrollToPosition(row);
		idle();
		rows.findViewHolderForAdapterPosition(row).itemView.performClick();
		idle();
		return home.findViewById(R.id.iv_noti);
	}

	private static int image(View toggle) {
		return shadowOf(toggle.getBackground()).getCreatedFromResId();
	}

	private int push(String message) throws Exception {
		new GCMBroadCastReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("message", message));
		Intent started = shadowOf(app).getNextStartedService();
		// The receiver only starts the service, which Robolectric records without running, so the
		// test builds GCMIntentService from the recorded intent.
		Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
		// the service lets go of the receiver's wake lock when it is done
		waitUntil(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications().size();
	}

	@Test
	public void ownerWhoSignsUpInTheAppIsNotifiedWithTheSwitchOn() throws Exception {
		setImei(NEW_IMEI);
		signUpNewOwner(Robolectric.buildActivity(SignUpActivity.class).setup().get());
		// Sign-up starts services of its own; clearing them lets push() pick up only the service
		// the receiver starts.
		shadowOf(app).clearStartedServices();
		assertEquals(1, push("Your repair GC2612100002 is ready."));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		// toddler_on marks notifications as enabled: an owner who signed up in the app gets the
		// switch on.
		assertEquals(R.drawable.toddler_on, image(openFromDrawer(home, "Settings")));
	}

	@Test
	public void rotationKeepsOneSwitch() {
		assertEquals(1, fragmentsAfterRotation(Setting.class));
	}

	@Test
	public void switchIsStoredAcrossScreensAndPushRespectsIt() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		View toggle = openFromDrawer(home, "Settings");
		assertEquals("Settings", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
		// Without a sign-up the switch starts off, and a push posts nothing.
		assertEquals(R.drawable.toddler_off, image(toggle));
		assertEquals(0, push("Your repair GC2612100002 is ready."));

		// Each tap flips the switch and stores the new state, so reopening the screen from the
		// drawer shows the same image, and a push now posts one notification.
		toggle.performClick();
		assertEquals(R.drawable.toddler_on, image(toggle));
		assertEquals(R.drawable.toddler_on, image(openFromDrawer(home, "Settings")));
		assertEquals(1, push("Your repair GC2612100002 is ready."));

		openFromDrawer(home, "Settings").performClick();
		assertEquals(R.drawable.toddler_off, image(openFromDrawer(home, "Settings")));
	}
}
