/*
 * Background loader for the nearest-center map. Before it starts, it shows a non-cancelable
 * loading dialog. It fetches text from the given URL on a worker thread. Back on the main thread,
 * it hides the dialog, passes any non-null text to the screen's drawRoute, adds markers for the
 * user and the destination, and moves the camera to the destination. Coordinates, address and map
 * are read straight from the screen's fields, so they must be set before execute.
 */
package com.velsarel.activities;

import android.os.AsyncTask;

import com.velsarel.R;
import com.velsarel.net.TextFetcher;
import com.velsarel.utils.LoadingDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

class NearestCenterLoadTask extends AsyncTask<Void, Void, String> {
	LoadingDialog progressDialog;
	final NearestServiceCenterOnMap activity;
	String url;
	NearestCenterLoadTask(NearestServiceCenterOnMap activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	/**
	 * Runs on the worker thread; whatever the fetcher returns, null included, reaches
	 * onPostExecute unchanged.
	 */
	protected String fetchInBackground(  Void... params) {
		return new TextFetcher().fetch(url);
	}

	protected void showResults(String result) {
		super.onPostExecute(result);
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.dismiss();
		}
		// The markers and the camera move run even when the fetch gave null, so both points still
		// show, only without a route.
		if (result != null) {
			activity.drawRoute(result);
		}

	
		MarkerOptions marker = new MarkerOptions().position(new LatLng(activity.currentLat, activity.currentLng)).title("You");
		marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.locatn_icon));
		activity.map.addMarker(marker);
		
		MarkerOptions destMarker = new MarkerOptions().position(new LatLng(activity.destLat, activity.destLng)).title(activity.address);

		activity.map.addMarker(destMarker);
		 // The camera centres on the destination, not on the user, at zoom 11.
		 CameraPosition cameraPosition = new CameraPosition.Builder()
		    .target(new LatLng(activity.destLat, activity.destLng))
		    .zoom(11.0F)                // Sets the zoom
		    .build();

		activity.map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.progressDialog = new LoadingDialog(this.activity,R.drawable.loader);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setOnCancelListener(new NearestCenterCancelListener(this));
		this.progressDialog.show();
	}
	@Override
	protected String doInBackground(Void... params) {
		return fetchInBackground(params);
	}
	@Override
	protected void onPostExecute(String json) {
		showResults(json);
	}
}
