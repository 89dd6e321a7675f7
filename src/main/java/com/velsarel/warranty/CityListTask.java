/*
 * Fetches the cities of one state for the manual-listing screen. It first shows a loading dialog
 * and stores it on the fragment, so this task and the state task use the same dialog slot. It
 * sends {"state": …} as a POST through the shared JSON client on a worker thread. Back on the main
 * thread, it closes the dialog and replaces the fragment's cities list with the strings in the
 * reply's result array.
 */
package com.velsarel.warranty;

import android.os.AsyncTask;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.net.JsonClient;
import com.velsarel.utils.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CityListTask extends AsyncTask<Void, Integer, String> {
	String state;
	final ManualListingFragment fragment;
	public CityListTask(ManualListingFragment fragment, String state) {
		this.fragment = fragment;
		this.state = state;
	}

	protected String fetchCities(Void... params) {
		// Stays null if building the request or the call throws; showCities reports that as city
		// not found.
		String response = null;
		try {
			final JsonClient client = JsonClient.getInstance(this.fragment.getActivity());
			final JSONObject json = new JSONObject();
			json.put("state", this.state);
			response = client.request("http://www.service-app.example/gcare/admin/centers/listcity", json, "POST").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	protected void showCities(String response) {
		if (this.fragment.loadingDialog != null && this.fragment.loadingDialog.isShowing()) {
			this.fragment.loadingDialog.dismiss();
		}
		if (response != null) {
			try {
				final JSONObject json = new JSONObject(response);
				final JSONArray array = json.getJSONArray("result");

				// The list is cleared only after result is found, so a reply without it keeps the
				// old cities. A bad element later on leaves a partial list behind the error toast.
				this.fragment.cities.clear();
				for (int i = 0; i < array.length(); i++) {
					this.fragment.cities.add(array.getString(i));
				}
			} catch (JSONException e) {
				Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.str_internal_error), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.msg_city_not_found), Toast.LENGTH_SHORT).show();
		}
		super.onPostExecute(response);
	}

	@Override
	protected void onPreExecute() {
		this.fragment.loadingDialog = new LoadingDialog(this.fragment.getActivity(),R.drawable.loader);
		this.fragment.loadingDialog.setCancelable(false);
		this.fragment.loadingDialog.setOnCancelListener(new CityListCancelListener(this));
		this.fragment.loadingDialog.show();
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return fetchCities(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showCities(result);
	}
	
}
