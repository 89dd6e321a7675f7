/*
 * Exercises SearchResultActivity's list of service centres and the actions on each row: call,
 * mail, route map and rating. results() builds the screen from a search intent, waits for the
 * backend answer and makes the ListView create its rows. map() opens NearestServiceCenterOnMap
 * from the intent a row started and keeps its controller in mapScreen, so a test can destroy it
 * later. Ratings go through a dialog for each row and are checked by finding them in the backend's
 * list by email and centre id.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.velsarel.activities.NearestServiceCenterOnMap;
import com.velsarel.activities.SearchResultActivity;
import com.velsarel.utils.Prefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J5: service-centre results and what each row offers. */
public class SearchResultActivityTest extends AppTestCase {

	/**
	 * Passed as the lat/lon extras of the automatic search; distances, the first map marker and
	 * the start of the route are measured from it.
	 */
	private static final LatLng HERE = new LatLng(12.9716, 77.5946);

	private ListView results(Intent search) {
		SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
		idle();
		ListView list = (ListView) screen.findViewById(R.id.list);
		// populateItems lays out the adapter's rows so getChildAt(0) and getChildAt(1) return real
		// row views to read and click.
		shadowOf(list).populateItems();
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the row so calls can chain; idle() lets work posted by the click finish before the
	 * test checks toasts or started activities.
	 */
	private View click(View row, int id) {
		row.findViewById(id).performClick();
		idle();
		return row;
	}

	/**
	 * Replaced by each map() call, so only the map screen opened last can be destroyed and its
	 * location listeners checked.
	 */
	private ActivityController<NearestServiceCenterOnMap> mapScreen;

	/**
	 * The returned map is what the test inspects: its markers, polylines and camera position show
	 * what the screen drew.
	 */
	private GoogleMap map(Intent intent) {
		mapScreen = Robolectric.buildActivity(NearestServiceCenterOnMap.class, intent).setup();
		NearestServiceCenterOnMap screen = mapScreen.get();
		idle();
		return ((MapView) screen.findViewById(R.id.map)).getMap();
	}

	/**
	 * A stars value of 0 leaves the dialog's bar untouched, so its starting value is sent; the
	 * test below expects one star. The dialog must close after submit.
	 */
	private void rate(View row, float stars) {
		click(row, R.id.tv_rating);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (stars > 0) {
			((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(stars);
		}
		((EditText) dialog.findViewById(R.id.et_comments)).setText("Fast and friendly");
		dialog.findViewById(R.id.submit).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	/**
	 * Returns the rating of the first entry matching the ANITA email and the centre id, or 0 when
	 * none matches, so a missing submission fails an equality check instead of throwing.
	 */
	private double storedRating(String centre) {
		for (JSONObject r : backend.ratings) {
			if (r.optString("email").equals(ANITA) && r.optString("entity_code").equals(centre)) {
				return r.optDouble("rating");
			}
		}
		return 0;
	}

	@Test
	public void nearestCentresShowTheirDetailsAndCallMailMapAndRatingWork() {
		Prefs.setEmail(app, ANITA);
		// The "auto" search uses the lat/lon extras; two centres come back, and the first row is
		// the Malleshwaram centre.
		ListView list = results(new Intent(app, SearchResultActivity.class).putExtra("search", "auto")
				.putExtra("lat", HERE.latitude).putExtra("lon", HERE.longitude));
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("Velsarel Care Malleshwaram", text(row, R.id.tv_name));
		// Distance is shown with two decimals and a " km" suffix, and ratings with one decimal, as
		// in "5.0" and "4.5".
		assertEquals("4.37 km", text(row, R.id.tv_distance));
		assertEquals("5.0", text(row, R.id.ratetext));
		assertEquals("9900100002", text(row, R.id.tv_mob_number));
		assertEquals("malleshwaram@care.example", text(row, R.id.tv_email));
		assertEquals("Sampige Road, Malleshwaram", text(row, R.id.tv_address));
		assertEquals("4.5", text(list.getChildAt(1), R.id.ratetext));

		click(row, R.id.tv_contact_number);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("08041100002", ((TextView) confirm.findViewById(R.id.dialog_forgot_password_first)).getText().toString());
		// No call starts before OK is pressed in the dialog; the number dialled is the landline
		// shown there, not the mobile number on the row.
		assertNull(shadowOf(app).getNextStartedActivity());
		confirm.findViewById(R.id.dialogForgotPassword_btn_ok).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:08041100002", call.getDataString());

		assertFalse(confirm.isShowing());

		// The email row starts ACTION_SENDTO with a mailto: URI built from the centre's address.
		click(row, R.id.tr_email);
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:malleshwaram@care.example", mail.getDataString());

		click(row, R.id.tr_address);
		// The address row starts the map screen, opened here with that same intent. Marker 0 is
		// the search position and marker 1 the centre, titled with its address. The route runs
		// from one to the other, and the camera ends on the centre.
		GoogleMap map = map(shadowOf(app).getNextStartedActivity());
		LatLng centre = new LatLng(13.0035, 77.571);
		assertEquals(HERE, map.markers.get(0).getPosition());
		assertEquals(centre, map.markers.get(1).getPosition());
		assertEquals("Sampige Road, Malleshwaram", map.markers.get(1).getTitle());
		java.util.List<LatLng> route = map.polylines.get(0).getPoints();
		assertEquals(HERE, route.get(0));
		assertEquals(centre, route.get(route.size() - 1));
		assertEquals(centre, map.getCameraPosition().target);

		rate(row, 4);
		assertEquals(app.getString(R.string.Successfully_rated), ShadowToast.getTextOfLatestToast());
		// BLR002 is the first row's centre, and the four stars are stored as sent.
		assertEquals(4, storedRating("BLR002"), 0);
		// the next dialog, left at its one star, sends one star
		rate(list.getChildAt(1), 0);
		assertEquals(1, storedRating("BLR001"), 0);

		// a route that cannot be fetched draws no line, not the route fetched before
		backend.dropConnections = true;
		// With connections dropped, the route request fails; the new map must have no polyline at
		// all.
		click(list.getChildAt(1), R.id.tr_address);
		assertEquals(0, map(shadowOf(app).getNextStartedActivity()).polylines.size());
	}

	@Test
	public void stateAndCitySearchListsThatCityAndACentreWithoutLocationSaysSo() throws Exception {
		// Adds a copy of the fifth centre with a new id and name and a 0,0 position; the test
		// expects the list to treat that as a centre without a location.
		backend.centers.add(new JSONObject(backend.centers.get(4).toString()).put("id", "PUN002")
				.put("name", "Velsarel Care Kothrud").put("latitude", 0).put("longitude", 0));
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled and given a fix so the map screen can start the route at the device's
		// position when the search intent carries none.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(18.52);
		here.setLongitude(73.85);
		shadowOf(lm).simulateLocation(here);
		// A "manual" search filters by the state and city extras and carries no position; two Pune
		// centres match, the copied one first.
		ListView list = results(new Intent(app, SearchResultActivity.class).putExtra("search", "manual")
				.putExtra("selected_state", "Maharashtra").putExtra("selected_city", "Pune"));
		assertEquals(2, list.getAdapter().getCount());
		View kothrud = list.getChildAt(0);
		assertEquals("Velsarel Care Kothrud", text(kothrud, R.id.tv_name));
		// The centre without a location hides its distance row, and tapping its address shows the
		// Locationnotfound toast instead of opening a map.
		assertEquals(View.GONE, kothrud.findViewById(R.id.tr_distance).getVisibility());
		click(kothrud, R.id.tr_address);
		assertEquals(app.getString(R.string.Locationnotfound), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		// a search without a position draws the route from the device's
		click(list.getChildAt(1), R.id.tr_address);
		assertEquals(new LatLng(18.52, 73.85), map(shadowOf(app).getNextStartedActivity()).markers.get(0).getPosition());
		// leaving the map ends the location updates it asked for
		mapScreen.destroy();
		assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());

		// A city with no centres shows a toast naming the city and the state.
		results(new Intent(app, SearchResultActivity.class).putExtra("search", "manual")
				.putExtra("selected_state", "Maharashtra").putExtra("selected_city", "Nagpur"));
		assertEquals("No service centre found in Nagpur, Maharashtra", ShadowToast.getTextOfLatestToast());
	}
}
