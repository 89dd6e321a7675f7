package com.velsarel.activities;

import android.os.AsyncTask;

import com.velsarel.R;
import com.velsarel.net.TextFetcher;
import com.velsarel.utils.LoadingDialog;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

class NearestCenterLoadTask extends AsyncTask<Void, Void, String> {
	LoadingDialog progressDialog;
	final NearestServiceCenterOnMap activity;
	String address;
	NearestCenterLoadTask(NearestServiceCenterOnMap paramNearestServiceCenterOnMap, String paramString) {
		this.activity = paramNearestServiceCenterOnMap;
		this.address = paramString;
	}

	protected String fetchInBackground(  Void... params) {
		return new TextFetcher().fetch(address);
	}

	protected void showResults(String result) {
		super.onPostExecute(result);
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.dismiss();
		}
		if (result != null) {
			activity.drawRoute(result);
		}

	
		MarkerOptions marker = new MarkerOptions().a(new LatLng(activity.currentLat, activity.currentLng)).a("You");
		marker.a(com.google.android.gms.maps.model.b.a(R.drawable.locatn_icon));
		activity.map.a(marker);
		
		MarkerOptions destmarker = new MarkerOptions().a(new LatLng(activity.destLat, activity.destLng)).a(activity.address);

		activity.map.a(destmarker);
		 CameraPosition cameraPosition = new com.google.android.gms.maps.model.c()
		    .a(new LatLng(activity.destLat, activity.destLng))
		    .a(11.0F)                // Sets the zoom
		    .a();

		activity.map.a(com.google.android.gms.maps.b.a(cameraPosition));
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
		return fetchInBackground((Void[]) params);
	}
	@Override
	protected void onPostExecute(String json) {
		showResults((String) json);
	}
}
