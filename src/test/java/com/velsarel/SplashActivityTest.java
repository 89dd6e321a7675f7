/*
 * Robolectric tests of the start screen, each changing the inherited fixture (IMEI, network,
 * prefs, backend data) before building SplashActivity, since the splash acts on it during setup.
 * Each test then reads the next started activity and the saved prefs to see where the device check
 * led. Some also build HomeActivity afterwards, to confirm that the customer details fetched at
 * start reach its header, even when they arrive after Home exists.
 */
package com.velsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.velsarel.activities.HomeActivity;
import com.velsarel.activities.SignUpActivity;
import com.velsarel.activities.SplashActivity;
import com.velsarel.utils.Prefs;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J1: start and device check. */
public class SplashActivityTest extends AppTestCase {

	/**
	 * setup() takes the activity through create, start and resume. idle() then runs before
	 * returning, so the splash's check has had its chance to finish before the caller asserts.
	 */
	private SplashActivity launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle();
		return splash;
	}

	/**
	 * Each call takes one intent off the shadow application's queue of started activities, so a
	 * second call sees the next start. It gives null when nothing was started, as right after
	 * launching a signed-up user.
	 */
	private String nextScreen() {
		Intent next = shadowOf(app).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private TextView panel(HomeActivity home, int id) {
		return (TextView) home.findViewById(id);
	}

	@Test
	public void registeredDeviceSavesTheMailAndShowsTheUserOnHome() {
		SplashActivity splash = launch();
		// The splash must hand over to Home and finish itself. It also stores the owner's e-mail
		// for the registered device under key "email", which is where the Home header gets its
		// data from.
		assertTrue(splash.isFinishing());
		assertEquals(HomeActivity.class.getName(), nextScreen());
		assertEquals(ANITA, Prefs.getEmail(app, "email"));

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		assertEquals("Anita Rao", panel(home, R.id.uname).getText().toString());
		// Only the suffix is compared, so any prefix Home writes before the customer id still
		// passes.
		assertTrue(panel(home, R.id.uid).getText().toString().endsWith("GN1000001"));
		assertEquals(ANITA, panel(home, R.id.umail).getText().toString());
	}

	@Test
	public void customerDetailsReachHomeWhenTheyArriveAfterIt() {
		// There is deliberately no idle() here, so the splash's look-up is still pending when Home
		// is built below.
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Home is open before the look-up's answer is handed on
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		assertEquals("Anita Rao", panel(home, R.id.uname).getText().toString());
	}

	@Test
	public void ownerWithoutCustomerIdReachesHomeWithTheNameUnset() {
		// Taking customerId off the first seeded customer makes GetCustomerDetails leave out the
		// CustomerID tag. Home must then show an empty name and stay open.
		backend.customers.get(0).remove("customerId");
		Robolectric.buildActivity(SplashActivity.class).setup();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		assertEquals("", panel(home, R.id.uname).getText().toString());
		assertFalse(home.isFinishing());
	}

	@Test
	public void newDeviceOfTheMakerGoesToSignUp() {
		setImei(NEW_IMEI);
		launch();
		assertEquals(SignUpActivity.class.getName(), nextScreen());
		// A new device of the maker is not put in restricted mode, so the nongionee flag stays
		// false.
		assertFalse(Prefs.readFlag(app, "nongionee"));
	}

	@Test
	public void checkWithoutMailOnFirstBootAndStartTakesANewDeviceToSignUp() {
		// ValidateIMEI then answers without its Email field. Both the boot-time check and the
		// splash's own check must still send a new device on to sign-up.
		backend.validateImeiWithoutEmail = true;
		setImei(NEW_IMEI);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		// The boot-complete broadcast must start the splash.
		assertEquals(SplashActivity.class.getName(), nextScreen());
		launch();
		assertEquals(SignUpActivity.class.getName(), nextScreen());
	}

	@Test
	public void unknownDeviceGoesHomeRestricted() {
		setImei(OTHER_IMEI);
		launch();
		assertEquals(HomeActivity.class.getName(), nextScreen());
		// An IMEI that the backend does not count as the maker's still opens Home, but in
		// restricted mode.
		assertTrue(Prefs.readFlag(app, "nongionee"));
	}

	@Test
	public void offlineStartToastsAndGoesHomeRestricted() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network the app sees no connection. The splash then toasts and goes
		// to Home restricted, without any check.
		shadowOf(cm).setActiveNetworkInfo(null);
		launch();
		assertEquals(app.getString(R.string.str_internet_error), ShadowToast.getTextOfLatestToast());
		assertEquals(HomeActivity.class.getName(), nextScreen());
		assertTrue(Prefs.readFlag(app, "nongionee"));
	}

	@Test
	public void signedUpUserGoesHomeAfterTwoSecondsAndDetailsAreFetched() {
		Prefs.setSignedUp(app, true);
		Prefs.setEmail(app, ANITA);
		launch();
		// A signed-up user skips the check and waits on a delay, so nothing has started yet.
		// Advancing the main looper by two seconds fires the delay.
		assertEquals(null, nextScreen());
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(HomeActivity.class.getName(), nextScreen());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		assertEquals("Anita Rao", panel(home, R.id.uname).getText().toString());
	}

	@Test
	public void missingImeiShowsAnAlertWhoseOkClosesTheApp() {
		// A null IMEI makes the splash show an alert, and its positive button must finish the
		// activity.
		setImei(null);
		SplashActivity splash = launch();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.invalid_imei), shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void refusedPermissionClosesTheApp() {
		shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = controller.get();
		// The refusal is delivered by hand with code 2000. The next assertion checks that the
		// splash asked for the permission with that same code during setup.
		splash.onRequestPermissionsResult(2000, new String[] { Manifest.permission.READ_PHONE_STATE },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals(2000, shadowOf(splash).getLastRequestedPermission().requestCode);
		assertTrue(splash.isFinishing());
	}
}
