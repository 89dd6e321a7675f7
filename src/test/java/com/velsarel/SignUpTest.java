/*
 * Drives the SignUpActivity form. open sets the device IMEI and builds the screen. fill types each
 * field after focusing it and picks the state from a filterable dialog, and done taps the view
 * that submits. Tests then check what reached the backend's customers and mails lists, what was
 * saved in prefs, which service and screen started and which toast showed. Validation, server
 * refusals, an unreadable answer, rotation, filling from a known email and leaving the screen each
 * get their own test.
 */
package com.velsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velsarel.activities.HomeActivity;
import com.velsarel.activities.SignUpActivity;
import com.velsarel.prefs.PrefsManager;
import com.velsarel.services.AppStartRegistrationService;
import com.velsarel.utils.Prefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J2: sign up. */
public class SignUpTest extends AppTestCase {

	/**
	 * The screen from the last open() call; field, type, pickState and done all act on it.
	 */
	private SignUpActivity screen;

	private void open(String imei) {
		setImei(imei);
		screen = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		idle();
	}

	private String field(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void type(int id, String text) {
		EditText edit = (EditText) screen.findViewById(id);
		// Focus is requested before typing because moving focus drives the email lookup that
		// knownEmailFillsTheForm checks.
		edit.requestFocus();
		edit.setText(text);
	}

	/** Opens the state picker, filters it, clears the filter and taps the state in the full list. */
	private void pickState(String state) {
		screen.findViewById(R.id.et_state).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((EditText) picker.findViewById(R.id.tv_Name)).setText("Ta");
		((EditText) picker.findViewById(R.id.tv_Name)).setText("");
		ListView list = (ListView) picker.findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_Name);
			if (row.getText().toString().equals(state)) {
				list.performItemClick(row, i, 0);
				return;
			}
		}
	}

	private void fill(String name, String email, String password, String mobile, String state, String city) {
		type(R.id.et_name1, name);
		type(R.id.et_email, email);
		type(R.id.et_password, password);
		type(R.id.et_mobile1, mobile);
		// A null state skips the picker, which the validation cases use to leave the state empty;
		// address and pincode are always the same fixed values.
		if (state != null) {
			pickState(state);
		}
		type(R.id.et_city, city);
		type(R.id.et_address, "3 Lake Road");
		type(R.id.et_pincode, "570001");
		idle();
	}

	/**
	 * Submits through the iv_notification view, then idles so the request and any screen it starts
	 * finish before checks.
	 */
	private void done() {
		screen.findViewById(R.id.iv_notification).performClick();
		idle();
	}

	/**
	 * Takes the next started activity off Robolectric's queue and returns its class name, or null
	 * when none was started.
	 */
	private String nextScreen() {
		Intent next = shadowOf(app).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void newOwnerRegistersGetsTheMailAndLandsOnHomeOnce() throws Exception {
		open(NEW_IMEI);
		assertEquals(NEW_IMEI, field(R.id.et_imei));
		fill("Kiran Das", "kiran.das@example.com", "kiran123", "9876543210", "Karnataka", "Mysuru");
		assertEquals("Karnataka", field(R.id.et_state));
		done();

		JSONObject customer = backend.customers.get(backend.customers.size() - 1);
		assertEquals("kiran.das@example.com", customer.getString("email"));
		assertEquals(NEW_IMEI, customer.getString("imei"));
		assertEquals("Karnataka", customer.getString("state"));
		assertEquals("Kiran Das", PrefsManager.getInstance(app).getString("name"));
		// The mobile is saved with a +91 prefix: 9876543210 becomes +919876543210.
		assertEquals("+919876543210", PrefsManager.getInstance(app).getString("mobile"));
		assertTrue(Prefs.readFlag(app, "isRegistered"));
		// Sign-up starts AppStartRegistrationService with status 1, the value that clears the
		// reminder in SignUpReminderTest.
		Intent reminder = shadowOf(app).getNextStartedService();
		assertEquals(AppStartRegistrationService.class.getName(), reminder.getComponent().getClassName());
		assertEquals(1, reminder.getIntExtra("status", -1));
		assertEquals(1, backend.mails.size());
		// Exactly one mail is sent, tied to the customerId the backend gave the new record.
		assertEquals(customer.getString("customerId"), backend.mails.get(0).getString("customerId"));

		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// Home starts exactly once and the form finishes; the mail result toast appears only after
		// Home is built from that intent.
		assertNull(nextScreen());
		assertTrue(screen.isFinishing());
		Robolectric.buildActivity(HomeActivity.class, home).setup();
		idle();
		assertEquals("E-mail successfully send!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachFieldCheckShowsItsMessageAndSendsNothing() {
		open(NEW_IMEI);
		int customers = backend.customers.size();
		// Each case holds name, email, password, IMEI, mobile, state, city and the resource name
		// of the expected toast. Each case breaks a single field, for example a nine-digit mobile
		// or "kiran@" as the email.
		String[][] cases = {
				{ "", "kiran@example.com", "pw", NEW_IMEI, "9876543210", "Delhi", "Dwarka", "Please_enter_your_name" },
				{ "Kiran", "kiran@", "pw", NEW_IMEI, "9876543210", "Delhi", "Dwarka", "invalid_email" },
				{ "Kiran", "kiran@example.com", "", NEW_IMEI, "9876543210", "Delhi", "Dwarka", "Please_enter_a_password" },
				{ "Kiran", "kiran@example.com", "pw", "35698107345678", "9876543210", "Delhi", "Dwarka", "invalid_imei" },
				{ "Kiran", "kiran@example.com", "pw", NEW_IMEI, "987654321", "Delhi", "Dwarka", "Please_enter_a_valid_mobile" },
				{ "Kiran", "kiran@example.com", "pw", NEW_IMEI, "9876543210", null, "Dwarka", "Please_select_your_state" },
				{ "Kiran", "kiran@example.com", "pw", NEW_IMEI, "9876543210", "Delhi", "", "Please_enter_your_city" } };
		for (String[] c : cases) {
			((TextView) screen.findViewById(R.id.et_state)).setText("");
			fill(c[0], c[1], c[2], c[4], c[5], c[6]);
			type(R.id.et_imei, c[3]);
			// These cases submit through iv_sumbit, not the iv_notification view that done() taps.
			screen.findViewById(R.id.iv_sumbit).performClick();
			idle();
			// The expected message is looked up by resource name, so renaming a string breaks this
			// lookup.
			int message = app.getResources().getIdentifier(c[7], "string", app.getPackageName());
			assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
		}
		// No case may add a customer or start another screen.
		assertEquals(customers, backend.customers.size());
		assertNull(nextScreen());
	}

	@Test
	public void alreadyRegisteredAndUnknownDevicesAreToldSoAndGoHome() {
		// Each refusal shows its own message, still starts Home and finishes the form, with no
		// mail sent and isRegistered left unset.
		String[][] cases = { { REGISTERED_IMEI, "Device_is_already_registered" },
				{ OTHER_IMEI, "No_record_found_with_the_mail_id" } };
		for (String[] c : cases) {
			open(c[0]);
			fill("Kiran Das", "kiran.das@example.com", "kiran123", "9876543210", "Delhi", "Dwarka");
			done();
			int message = app.getResources().getIdentifier(c[1], "string", app.getPackageName());
			assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
			assertEquals(HomeActivity.class.getName(), nextScreen());
			assertTrue(screen.isFinishing());
		}
		assertEquals(0, backend.mails.size());
		assertFalse(Prefs.readFlag(app, "isRegistered"));
	}

	@Test
	public void unreadableAnswerSaysInternalErrorAndStoresAndSendsNothing() {
		open(NEW_IMEI);
		fill("Kiran Das", "kiran.das@example.com", "kiran123", "9876543210", "Karnataka", "Mysuru");
		// a broken record makes the stand-in answer with its error page
		backend.customers.add(null);
		done();
		// The error keeps the user on the form: nothing is saved, started or mailed.
		assertEquals(app.getString(R.string.str_internal_error), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertNull(nextScreen());
		assertNull(shadowOf(app).getNextStartedService());
		assertFalse(Prefs.readFlag(app, "isRegistered"));
		assertEquals(0, backend.mails.size());
	}

	@Test
	public void rotationKeepsOneForm() {
		setImei(NEW_IMEI);
		// The IMEI is set before rotation because the form shows the device IMEI when it is
		// created.
		assertEquals(1, fragmentsAfterRotation(SignUpActivity.class));
	}

	@Test
	public void knownEmailFillsTheForm() {
		open(NEW_IMEI);
		type(R.id.et_email, "priya.iyer@example.com");
		// Moving focus from the email field to the password field triggers the lookup; after idle
		// the form holds the stored record's name, mobile, state, city and password.
		screen.findViewById(R.id.et_password).requestFocus();
		idle();
		assertEquals("Priya Iyer", field(R.id.et_name1));
		assertEquals("9840123456", field(R.id.et_mobile1));
		assertEquals("Tamil Nadu", field(R.id.et_state));
		assertEquals("Chennai", field(R.id.et_city));
		assertEquals("priya123", field(R.id.et_password));
		assertEquals("priya.iyer@example.com", field(R.id.et_email));
	}

	@Test
	public void backClosesSignUpAndSkipGoesHome() {
		open(NEW_IMEI);
		// iv_menu acts as back and finishes without starting another screen, while skip finishes
		// and starts Home.
		screen.findViewById(R.id.iv_menu).performClick();
		assertTrue(screen.isFinishing());
		assertNull(nextScreen());

		open(NEW_IMEI);
		screen.findViewById(R.id.skip).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(HomeActivity.class.getName(), nextScreen());
	}
}
