/*
 * Looks up service centers either near the SearchResultActivity's coordinates or by its chosen
 * city and state, behind a loading dialog. doInBackground resets the activity's results list,
 * builds a JSON request for one of two endpoints and returns the reply as text. onPostExecute
 * dismisses the dialog and passes a successful reply whose result is an array to
 * activity.parseResults; otherwise it shows a toast.
 */
package com.velsarel.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.net.JsonClient;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchTask extends AsyncTask<Void, Void, String> {
	 /**
	  * Only the exact value "auto" selects the coordinate search, and any other value searches by
	  * city and state. A null value throws inside the try, which leaves the response null.
	  */
	 String searchType;

	 final SearchResultActivity activity;	
	 LoadingDialog progressDialog;
	
	

	public SearchTask(SearchResultActivity activity, String searchType) {
		super();
		this.activity= activity;
		this.searchType = searchType;
	}

	@Override
	protected void onPreExecute() {

		progressDialog = new LoadingDialog(
				activity,
				R.drawable.loader);
		// Back press and outside touch cannot cancel the dialog, so the cancel listener runs only
		// when cancel is called on the dialog in code.
		progressDialog.setCancelable(false);
		progressDialog.setOnCancelListener(new CancelTaskListener(this));
		progressDialog.show();

		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {

		String response = null;

		try {

			// The list is replaced before the request, so the previous results are discarded even
			// when the request fails.
			activity.results = new ArrayList<>();

			JSONObject object = null;
			String requestUrl = null;
			JsonClient client = JsonClient.getInstance(activity);

			object = new JSONObject();

			if (searchType.equals("auto")) {
				requestUrl = "http://www.acmefone.example/gcare/admin/centers/searchlatlang";

				object.put("lang", activity.longitude);
				object.put("lat", activity.latitude);
				// The search radius is fixed at 30 for every automatic search.
				object.put("distance", 30);

			} else {
				requestUrl = "http://www.acmefone.example/gcare/admin/centers/searchcitystate";

				object.put("city", activity.selectedCity);
				object.put("state", activity.selectedState);
			}

			// A null result from request makes toString throw NullPointerException, which is
			// caught below, so response stays null.
			response = client.request(requestUrl, object, "POST").toString();

		} catch (Exception e) {

			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onPostExecute(String response) {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (response != null) {
			try {

				JSONObject object = new JSONObject(response);

				// A missing status, or any value other than "success" ignoring case, gets the
				// unable-to-fetch toast.
				if (object.has("status") && object.getString("status").equalsIgnoreCase("success")) {

					Object obj = object.get("result");
				
					if (obj instanceof JSONArray) {
						activity.parseResults(object);
					} else {
						
						// A result that is not an array, such as a message string, is shown to the
						// user as is.
						Toast.makeText(activity, obj.toString(),Toast.LENGTH_LONG).show();
						
					}
				} else {
					
					Toast.makeText(activity, activity.getString(R.string.msg_unable_to_fetch_records), Toast.LENGTH_LONG).show();
					
				}
			} catch (JSONException e) {

				// Unparseable JSON or a missing result key gets the same server-update toast as a
				// null response.
				AppUtils.showToast(activity, activity
						.getResources().getString(R.string.str_server_update));
				e.printStackTrace();
			}
		} else {
			AppUtils.showToast(activity, activity
					.getResources().getString(R.string.str_server_update));
		}

		

		super.onPostExecute(response);
	}

}
