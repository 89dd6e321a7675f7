/*
 * Tests the profile form, reached both from Home's drawer and as the Update activity.
 * storeProfile() seeds the saved profile the form is filled from, and empties the cached state
 * list. The tests edit fields, tap done, and compare the toast with the backend's customer record.
 * The state picker filters as the user types, and choosing a state clears the city.
 */
package com.velsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velsarel.activities.HomeActivity;
import com.velsarel.activities.Update;
import com.velsarel.prefs.PrefsManager;
import com.velsarel.utils.GlobalCache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J10: edit profile. */
public class UpdateProfileFragmentTest extends AppTestCase {

	@Before
	public void storeProfile() {
		// as sign-up stores it
		PrefsManager prefs = PrefsManager.getInstance(app);
		// Mobile is kept with +91, while the form shows only the ten digits after it.
		String[][] profile = { { "name", "Anita Rao" }, { "email", ANITA }, { "imei", REGISTERED_IMEI },
				{ "state", "Karnataka" }, { "city", "Bengaluru" }, { "address", "12 MG Road" },
				{ "mobile", "+919845012345" }, { "pincode", "560001" } };
		for (String[] field : profile) {
			prefs.putString(field[0], field[1]);
		}
		// Emptying the cached state list makes the picker load its states from the backend.
		GlobalCache.getInstance().put("key_state_list", null);
	}

	private static String text(View form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	private static void set(View form, int id, String value) {
		((TextView) form.findViewById(id)).setText(value);
	}

	/**
	 * Finds Anita's record by e-mail, the key the backend's profile update matches on; gives null
	 * when there is none.
	 */
	private JSONObject anita() {
		for (JSONObject c : backend.customers) {
			if (c.optString("email").equals(ANITA)) {
				return c;
			}
		}
		return null;
	}

	@Test
	public void editedProfileFromTheDrawerReachesTheBackend() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		RecyclerView drawer = home.findViewById(R.id.drawer_list);
		// Adapter position 6 is the Edit Profile entry, so a change to the drawer's order breaks
		// this step.
		drawer.findViewHolderForAdapterPosition(6).itemView.performClick(); // "Edit Profile"
		idle();
		View form = home.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
		assertEquals("Anita Rao", text(form, R.id.et_name1));
		assertEquals("9845012345", text(form, R.id.et_mobile1));
		assertEquals(REGISTERED_IMEI, text(form, R.id.et_imei));
		assertEquals("Karnataka", text(form, R.id.et_state));

		form.findViewById(R.id.et_state).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView states = picker.findViewById(android.R.id.list);
		// The picker lists 4 states. Typing "ma" narrows them to one, Maharashtra, which the item
		// click then picks.
		assertEquals(4, states.getAdapter().getCount());
		((EditText) picker.findViewById(R.id.tv_Name)).setText("ma");
		assertEquals(1, states.getAdapter().getCount());
		shadowOf(states).performItemClick(0);
		assertEquals("Maharashtra", text(form, R.id.et_state));
		// Changing the state clears the city, so a city belonging to the old state is not sent.
		assertEquals("", text(form, R.id.et_city));

		set(form, R.id.et_city, "Pune");
		set(form, R.id.et_address, "9 Law College Road");
		set(form, R.id.et_mobile1, "9123456780");
		((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_done).getActionView().performClick();
		idle();
		assertEquals(app.getString(R.string.Your_profile_updated_successfully), ShadowToast.getTextOfLatestToast());
		JSONObject stored = anita();
		assertEquals("Maharashtra", stored.getString("state"));
		assertEquals("Pune", stored.getString("city"));
		assertEquals("9 Law College Road", stored.getString("address"));
		assertEquals("9123456780", stored.getString("phone"));
		// The backend stores the phone without "+91", because updateProfile strips it, while the
		// app's prefs keep "+91" in front.
		assertEquals("+919123456780", PrefsManager.getInstance(app).getString("mobile"));
		// Every dialog shown on the way, the progress dialog included, must be closed once the
		// update is done.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown.isShowing());
		}
	}

	@Test
	public void rotationKeepsOneForm() {
		// After a configuration change, exactly one Update form fragment must remain, not a second
		// one added on top.
		assertEquals(1, fragmentsAfterRotation(Update.class));
	}

	@Test
	public void eachCheckAndTheServerGiveTheirMessage() throws Exception {
		Update screen = Robolectric.buildActivity(Update.class).setup().get();
		idle();
		View form = screen.findViewById(R.id.fr1);
		set(form, R.id.et_city, "Mysuru");
		// Each row holds a field id, a bad value and the expected toast. The loop puts one bad
		// value in at a time and restores it afterwards, so every row fails on its own check only.
		Object[][] cases = { { R.id.et_name1, "", R.string.Please_enter_your_name },
				{ R.id.et_email, "anita.rao@", R.string.invalid_email },
				{ R.id.et_imei, "35698107123456", R.string.invalid_imei },
				{ R.id.et_mobile1, "984501234", R.string.Please_enter_a_valid_mobile },
				{ R.id.et_state, "", R.string.Please_select_your_state },
				{ R.id.et_city, "", R.string.Please_enter_your_city },
				// 15 digits, but warn.php rejects it
				{ R.id.et_imei, "356981071234563", R.string.invalid_imei } };
		for (Object[] c : cases) {
			// The value is saved so it can be put back after the row, keeping later rows valid
			// except for their own field.
			String saved = text(form, (Integer) c[0]);
			set(form, (Integer) c[0], (String) c[1]);
			screen.findViewById(R.id.iv_notification).performClick();
			idle();
			assertEquals(app.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
			set(form, (Integer) c[0], saved);
		}
		set(form, R.id.et_email, "nobody@example.com");
		screen.findViewById(R.id.iv_notification).performClick();
		idle();
		assertEquals("No record found with the mail id", ShadowToast.getTextOfLatestToast());
		assertEquals("Bengaluru", anita().getString("city"));
	}
}
