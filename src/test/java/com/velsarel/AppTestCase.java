package com.velsarel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.velsarel.activities.SignUpActivity;
import com.velsarel.activities.SplashActivity;
import com.velsarel.prefs.PrefsManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app in Robolectric against the backend stand-in, with the seed's devices.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/** The maker's device, not yet registered. */
	protected static final String NEW_IMEI = "356981073456783";
	/** The maker's device of anita.rao@example.com, activated 2026-06-01. */
	protected static final String REGISTERED_IMEI = "356981071234562";
	/** A device that is not the maker's. */
	protected static final String OTHER_IMEI = "860123045678901";
	protected static final String ANITA = "anita.rao@example.com";

	protected BackendServer backend;
	protected Application app;

	@Before
	public void startApp() throws Exception {
		backend = BackendServer.start();
		backend.reset();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.CALL_PHONE);
		setImei(REGISTERED_IMEI);
		// background work runs at once; its results wait for the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// the app keeps these in statics, which outlive one test's application
		Field prefs = PrefsManager.class.getDeclaredField("instance");
		prefs.setAccessible(true);
		prefs.set(null, null);
		SplashActivity.customerDetailsTask = null;
	}

	protected void setImei(String imei) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
	}

	/** Runs the main looper until the condition holds, for threads the app starts itself. */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills the sign-up form for a new owner and taps Done. */
	protected static void signUpNewOwner(SignUpActivity screen) {
		idle();
		String[] form = { "Kiran Das", "kiran.das@example.com", "kiran123", "9876543210", "Delhi", "Dwarka" };
		int[] ids = { R.id.et_name1, R.id.et_email, R.id.et_password, R.id.et_mobile1, R.id.et_state, R.id.et_city };
		for (int i = 0; i < ids.length; i++) {
			((TextView) screen.findViewById(ids[i])).setText(form[i]);
		}
		screen.findViewById(R.id.iv_notification).performClick();
		idle();
	}

	/** Opens the screen and rotates it; returns how many fragments it then holds. */
	protected static int fragmentsAfterRotation(Class<? extends AppCompatActivity> screen) {
		ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(screen).setup();
		idle();
		controller.recreate();
		idle();
		return controller.get().getSupportFragmentManager().getFragments().size();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
