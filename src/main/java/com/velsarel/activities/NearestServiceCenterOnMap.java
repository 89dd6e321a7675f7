/*
 * Map screen for one service centre. It takes the centre's position and address from the intent
 * extras and the device's position from the extras or, failing that, from GpsTracker. It then
 * starts NearestCenterLoadTask with a directions URL built from both points. drawRoute turns a
 * JSON answer into one blue polyline on the map.
 */
package com.velsarel.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.velsarel.R;
import com.velsarel.servicecenter.CustomInfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the route from the device to one service centre, with a marker at each end.
 */
public class NearestServiceCenterOnMap extends Activity {

	GoogleMap map;
	double currentLat, currentLng, destLat, destLng;
	String address;
	GpsTracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearest_service_center_map);
		findViewById(R.id.back).setOnClickListener(new NearestCenterMapBackListener(this));
		Bundle extras = getIntent().getExtras();
		// getDouble returns 0.0 for a missing key, so missing device coordinates show up as 0, 0.
		destLat = extras.getDouble("lat");
		destLng = extras.getDouble("lon");
		address = extras.getString("address");
		currentLat = extras.getDouble("current_lat");
		currentLng = extras.getDouble("current_long");
		// Only the pair 0, 0 counts as missing; a tracker is then created and must be stopped in
		// onDestroy.
		if (currentLat == 0 && currentLng == 0) {
			tracker = new GpsTracker(this);
			currentLat = tracker.getLatitude();
			currentLng = tracker.getLongitude();
		}
		map = ((MapView) findViewById(R.id.map)).getMap();
		map.setInfoWindowAdapter(new CustomInfoWindowAdapter(this, address));
		new NearestCenterLoadTask(this, "http://maps.vendor.example/maps/api/directions/json?origin="
				+ currentLat + "," + currentLng + "&destination=" + destLat + "," + destLng).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// tracker is null when the intent supplied the device's position, so there is nothing to
		// stop.
		if (tracker != null) {
			tracker.stopUsingGps();
		}
	}

	/**
	 * Draws the points of the first route in the answer of the route service.
	 */
	void drawRoute(String result) {
		try {
			// Expects routes[0].points to be an array of objects with lat and lng; bad JSON or an
			// empty routes array ends in the catch block, and no line is drawn.
			JSONArray points = new JSONObject(result).getJSONArray("routes").getJSONObject(0)
					.getJSONArray("points");
			PolylineOptions line = new PolylineOptions().width(8).color(Color.BLUE);
			for (int i = 0; i < points.length(); i++) {
				line.add(new LatLng(points.getJSONObject(i).getDouble("lat"),
						points.getJSONObject(i).getDouble("lng")));
			}
			map.addPolyline(line);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
