/*
 * Tests the query form opened from Home's tile. pickType() chooses a row in the type picker, and
 * submit() taps send and returns the latest toast. The tests cover a query the backend stores,
 * whose number comes back in the reply; each missing field's message; the e-mail field that
 * restricted mode shows; a send the backend refuses; and a connection that drops.
 */
package com.velsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velsarel.activities.HomeActivity;
import com.velsarel.activities.SplashActivity;
import com.velsarel.utils.Prefs;
import com.velsarel.warranty.HomeFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J8: send a query from the Home tile. */
public class WriteUsFragmentTest extends AppTestCase {

	/**
	 * The Home activity opened by openForm(); field() reads views from it.
	 */
	private HomeActivity home;

	private void openForm() {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		home.findViewById(R.id.iv_send_us_query).performClick();
		idle();
	}

	private TextView field(int id) {
		return (TextView) home.findViewById(id);
	}

	/**
	 * Rows follow the picker list's order; the first test shows that row 1 is the services type.
	 */
	private void pickType(int row) {
		field(R.id.tv_type_query).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView list = (ListView) picker.findViewById(android.R.id.list);
		shadowOf(list).performItemClick(row);
		idle();
	}

	/** Taps submit and returns the toast it shows. */
	private String submit() {
		// Old toasts are cleared first, so that a toast left over from an earlier step is not
		// mistaken for this tap's.
		ShadowToast.reset();
		field(R.id.iv_sumbit).performClick();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void sentQueryIsStoredItsReplyShownThenHome() throws Exception {
		// The splash runs first, so that the registered user's e-mail is saved, and the query then
		// carries that e-mail.
		Robolectric.buildActivity(SplashActivity.class).setup();
		idle();
		openForm();
		pickType(1);
		assertEquals(app.getString(R.string.str_services), field(R.id.tv_type_query).getText().toString());
		field(R.id.et_subject).setText("Speaker");
		field(R.id.et_write).setText("The speaker crackles on calls.");
		String reply = submit();

		assertEquals(1, backend.queries.size());
		JSONObject query = backend.queries.get(0);
		assertEquals(ANITA, query.getString("email"));
		assertEquals(REGISTERED_IMEI, query.getString("imei"));
		assertEquals("Services", query.getString("type"));
		assertEquals("The speaker crackles on calls.", query.getString("msg"));
		// The reply must contain the query number the backend assigned. The message is passed as
		// the failure text, so a failed check shows the actual reply.
		assertTrue(reply, reply.contains(query.getString("queryNo")));
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment);
	}

	@Test
	public void eachEmptyFieldHasItsMessageAndRestrictedModeChecksTheMail() throws Exception {
		// Restricted mode shows the e-mail field, which must then be filled and valid.
		Prefs.setNonGionee(app, true);
		openForm();
		assertEquals(View.VISIBLE, field(R.id.et_mail).getVisibility());
		assertEquals(app.getString(R.string.msg_plz_select_type_of_query), submit());
		pickType(0);
		assertEquals(app.getString(R.string.msg_plz_write_subject), submit());
		field(R.id.et_subject).setText("Offers");
		assertEquals(app.getString(R.string.msg_plz_write_msg), submit());
		field(R.id.et_write).setText("Any exchange offer?");
		assertEquals(app.getString(R.string.msg_plz_write_email), submit());
		field(R.id.et_mail).setText("guest@example");
		assertEquals(app.getString(R.string.invalid_email), submit());
		// With every field now valid, only the missing network stops the send, which shows that
		// the field checks come before the network check.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(app.getString(R.string.no_internet_connection), submit());
		assertEquals(0, backend.queries.size());
	}

	@Test
	public void refusedSendResetsTheFormSoTheTypeMustBePickedAgain() {
		// a device of the maker whose user skipped sign-up: no e-mail to reply to
		openForm();
		// No splash has run here, so the query goes out without an e-mail, and the backend's
		// refusal message is toasted as is.
		pickType(2);
		field(R.id.et_subject).setText("Update");
		field(R.id.et_write).setText("When is the next update?");
		assertEquals("Please give your e-mail and your message", submit());
		assertEquals(0, backend.queries.size());
		// A refused send clears the type back to its hint, so sending the same subject and message
		// again fails on the type.
		assertEquals("", field(R.id.tv_type_query).getText().toString());
		assertEquals(app.getString(R.string.str_type_of_query), field(R.id.tv_type_query).getHint().toString());
		field(R.id.et_subject).setText("Update");
		field(R.id.et_write).setText("When is the next update?");
		assertEquals(app.getString(R.string.msg_plz_select_type_of_query), submit());
	}

	@Test
	public void queryLostOnTheWaySaysSo() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		idle();
		openForm();
		pickType(0);
		field(R.id.et_subject).setText("Offers");
		field(R.id.et_write).setText("Any exchange offer?");
		// While dropConnections is set, the backend closes each connection without answering; the
		// app must then show str_server_update.
		backend.dropConnections = true; // the connection ends with no answer
		assertEquals(app.getString(R.string.str_server_update), submit());
	}
}
