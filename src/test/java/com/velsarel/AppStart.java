package com.velsarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsarel.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start in its host: launches SplashActivity as the launcher does, follows it to the
 * screen it opens and prints what each screen shows. Run by the README's start command; the
 * device's IMEI is -Dimei=... (default: a registered device of the seed).
 */
public class AppStart extends AppTestCase {

	@Test
	public void start() throws Exception {
		setImei(System.getProperty("imei", REGISTERED_IMEI));
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle();
		print(screen);
		Intent next = shadowOf(app).getNextStartedActivity();
		while (next != null) {
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			idle();
			print(screen);
			next = shadowOf(app).getNextStartedActivity();
		}
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text.length() > 0 || hint != null) {
				System.out.println("   " + (text.length() > 0 ? text : "[" + hint + "]"));
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
