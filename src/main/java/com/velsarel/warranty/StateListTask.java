/*
 * Loads the state names for the manual-listing screen. It shows the fragment's loading dialog,
 * sends a GET with no JSON body through the shared JSON client on a worker thread, then closes the
 * dialog on the main thread. It refills the fragment's states list from the reply's result array.
 * A missing or unreadable reply shows an internal-error toast.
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

class StateListTask extends AsyncTask<Void, Integer, String> {
	
	
	final ManualListingFragment fragment;
	StateListTask(ManualListingFragment fragment) {
		this.fragment = fragment;
	}
	protected String fetchStates(Void... params) {
		String response = null;
		try {
			final JsonClient client = JsonClient.getInstance(fragment.getActivity());
			final JSONObject json = null;
			response = client.request("http://www.service-app.example/gcare/admin/centers/liststate", json, "GET").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	protected void showStates(String response) {
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismiss();
		}
		if (response != null) {
			try {
				final JSONObject json = new JSONObject(response);
				final JSONArray array = json.getJSONArray("result");

				// The list is cleared only after result parses, so a reply without it keeps the
				// previous states.
				fragment.states.clear();
				for (int i = 0; i < array.length(); i++) {		
					fragment.states.add(array.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.str_internal_error), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.str_internal_error), Toast.LENGTH_LONG).show();
		}
		super.onPostExecute(response);
	}

	@Override
	protected void onPreExecute() {
		// Unlike the city task, no cancel listener is attached to this dialog.
		fragment.loadingDialog = new LoadingDialog(fragment.getActivity(),R.drawable.loader);
		fragment.loadingDialog.setCancelable(false);
		fragment.loadingDialog.show();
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
