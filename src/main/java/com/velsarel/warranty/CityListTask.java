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
	final ManualListingFragment activity;
	public CityListTask(ManualListingFragment activityParam, String stateParam) {
		this.activity = activityParam;
		this.state = stateParam;
	}

	protected String fetchCities(Void... params) {
		String city = null;
		try {
			final JsonClient client = JsonClient.getInstance(this.activity.getActivity());
			final JSONObject json = new JSONObject();
			json.put("state", this.state);
			city = client.request("http://www.service-app.example/gcare/admin/centers/listcity", json, "POST").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return city;
	}

	protected void showCities(String stateList) {
		if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
			this.activity.loadingDialog.dismiss();
		}
		if (stateList != null) {
			try {
				final JSONObject json = new JSONObject(stateList);
				final JSONArray array = json.getJSONArray("result");

				this.activity.cities.clear();
				for (int i = 0; i < array.length(); i++) {
					this.activity.cities.add(array.getString(i));
				}
			} catch (JSONException e) {
				Toast.makeText(this.activity.getActivity(), this.activity.getResources().getString(R.string.str_internal_error), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this.activity.getActivity(), this.activity.getString(R.string.msg_city_not_found), Toast.LENGTH_SHORT).show();
		}
		super.onPostExecute(stateList);
	}

	@Override
	protected void onPreExecute() {
		this.activity.loadingDialog = new LoadingDialog(this.activity.getActivity(),R.drawable.loader);
		this.activity.loadingDialog.setCancelable(false);
		this.activity.loadingDialog.setOnCancelListener(new CityListCancelListener(this));
		this.activity.loadingDialog.show();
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
