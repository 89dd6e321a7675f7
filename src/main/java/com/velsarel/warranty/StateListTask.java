package com.velsarel.warranty;

import android.os.AsyncTask;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.net.JsonClient;
import com.velsarel.utils.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StateListTask extends AsyncTask<Void, Integer, String> {
	
	
	final ManualListingFragment activity;
	StateListTask(ManualListingFragment activityParam) {
		activity = activityParam;
	}
	protected String fetchStates(Void... params) {
		String state = null;
		try {
			final JsonClient client = JsonClient.getInstance(activity.getActivity());
			final JSONObject json = null;
			state = client.request("http://www.service-app.example/gcare/admin/centers/liststate", json, "GET").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

	protected void showStates(String stateList) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (stateList != null) {
			try {
				final JSONObject json = new JSONObject(stateList);
				final JSONArray array = json.getJSONArray("result");

				activity.states.clear();
				for (int i = 0; i < array.length(); i++) {		
					activity.states.add(array.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity.getActivity(), activity.getResources().getString(R.string.str_internal_error), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity.getActivity(), activity.getResources().getString(R.string.str_internal_error), Toast.LENGTH_LONG).show();
		}
		super.onPostExecute(stateList);
	}

	@Override
	protected void onPreExecute() {
		activity.loadingDialog = new LoadingDialog(activity.getActivity(),R.drawable.loader);
		activity.loadingDialog.setCancelable(false);
		activity.loadingDialog.show();
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return fetchStates(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showStates(result);
	}
}
