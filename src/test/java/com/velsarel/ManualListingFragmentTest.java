/*
 * Robolectric tests of the service-centre locator reached from the Home tile. They pick a state
 * and then a city from filterable picker dialogs, and search with the toolbar's done action or the
 * search icon, or near the device from a simulated GPS fix. Each search is checked through the
 * SearchResultActivity intent it starts: "manual" with the state and city, or "auto" with the
 * latitude and longitude. Missing choices and a missing position are checked through their toasts
 * or the settings question.
 */
package com.velsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velsarel.activities.HomeActivity;
import com.velsarel.activities.SearchResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J4: find a service centre, from the Home tile. */
public class ManualListingFragmentTest extends AppTestCase {

	private HomeActivity home;

	private HomeActivity openLocator() {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		home.findViewById(R.id.iv_service_centers).performClick();
		idle();
		return home;
	}

	private void click(int id) {
		home.findViewById(id).performClick();
		idle();
	}

	/**
	 * The done action is an action view in the toolbar menu, so the click goes to that view and
	 * not to the menu item.
	 */
	private void done() {
		((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_done).getActionView()
				.performClick();
		idle();
	}

	/** Types the filter into the open picker and picks its first row; returns the rows left. */
	private int pick(String filter) {
		// Uses the latest dialog as the open picker. Text typed into tv_Name filters the list
		// before the count is taken, so the count is the number of matching rows; tapping row 0
		// must then close the picker.
		Dialog picker = ShadowDialog.getLatestDialog();
		((EditText) picker.findViewById(R.id.tv_Name)).setText(filter);
		ListView rows = (ListView) picker.findViewById(android.R.id.list);
		int count = rows.getAdapter().getCount();
		shadowOf(rows).performItemClick(0);
		idle();
		assertFalse(picker.isShowing());
		return count;
	}

	private LocationManager locationManager() {
		return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	private void assertNoDialogShowing() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// AlertDialogs are exempt, so the GPS settings question may stay up; any other dialog
			// still showing fails, with its class name as the message.
			assertFalse(d.getClass().getSimpleName(), d.isShowing() && !(d instanceof android.app.AlertDialog));
		}
	}

	@Test
	public void findsCentresByStateAndCityOrNearTheDevice() {
		openLocator();
		click(R.id.tv_select_state);
		ListView states = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
		// The seeded state list has four rows; "ma" leaves one, Maharashtra, and picking it sets
		// the state label.
		assertEquals(4, states.getAdapter().getCount());
		assertEquals(1, pick("ma"));
		assertEquals("Maharashtra", ((TextView) home.findViewById(R.id.tv_select_state)).getText().toString());
		click(R.id.tv_select_city);
		// Maharashtra's city picker lists three rows, and "pu" narrows them to Pune.
		assertEquals(3, ((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).getAdapter().getCount());
		assertEquals(1, pick("pu"));
		done();
		Intent search = shadowOf(app).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("manual", search.getStringExtra("search"));
		assertEquals("Maharashtra", search.getStringExtra("selected_state"));
		assertEquals("Pune", search.getStringExtra("selected_city"));

		// A GPS fix at 12.9716, 77.5946 is fed in before the tap; the auto search must carry
		// exactly these coordinates, compared with zero tolerance.
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(12.9716);
		here.setLongitude(77.5946);
		here.setTime(System.currentTimeMillis());
		shadowOf(locationManager()).simulateLocation(here);
		click(R.id.rl_nearest);
		search = shadowOf(app).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("auto", search.getStringExtra("search"));
		assertEquals(12.9716, search.getDoubleExtra("lat", 0), 0);
		assertEquals(77.5946, search.getDoubleExtra("lon", 0), 0);
		assertNoDialogShowing();
		// the position is read once: no location updates stay asked for
		assertEquals(0, shadowOf(locationManager()).getLocationUpdateListeners().size());
	}

	@Test
	public void onScreenSearchSearchesTheChosenStateAndCity() {
		openLocator();
		click(R.id.tv_select_state);
		pick("karn");
		click(R.id.tv_select_city);
		pick("beng");
		// The search icon must pass the same state and city extras that the done action passes.
		click(R.id.iv_search);
		Intent search = shadowOf(app).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("Karnataka", search.getStringExtra("selected_state"));
		assertEquals("Bengaluru", search.getStringExtra("selected_city"));
	}

	@Test
	public void missingStateCityOrPositionEachSaySoAndSearchNothing() {
		openLocator();
		// With nothing picked, done asks for a state. The city picker refuses to open before a
		// state is chosen. After "de" picks a state, done asks for a city.
		done();
		assertEquals(app.getString(R.string.select_state), ShadowToast.getTextOfLatestToast());
		click(R.id.tv_select_city);
		assertEquals(app.getString(R.string.Please_select_the_state_first), ShadowToast.getTextOfLatestToast());
		click(R.id.tv_select_state);
		pick("de");
		done();
		assertEquals(app.getString(R.string.select_city), ShadowToast.getTextOfLatestToast());

		// location on, but no fix yet
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// GPS is enabled, network is disabled and no fix was simulated, so the nearest tap must
		// report that the position could not be fetched and leave no loader showing.
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		click(R.id.rl_nearest);
		assertEquals(app.getString(R.string.msg_unable_to_fetch_your_current_location),
				ShadowToast.getTextOfLatestToast());
		assertNoDialogShowing();

		// location off: the settings question replaces the loader
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// With GPS off, the nearest tap must raise the settings question and start nothing while
		// that question is unanswered.
		click(R.id.rl_nearest);
		ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(app.getString(R.string.GPS_is_not_enabled_Do_you_want_to_go_to_settings), alert.getMessage());
		assertNoDialogShowing();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
