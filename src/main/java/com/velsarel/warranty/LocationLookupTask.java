/*
 * Runs an HTTP GET off the main thread for a geocoding-style JSON reply, then writes the first
 * result's formatted address into the host's tv_location text view. Any failure, from the network
 * or from parsing, is only logged, and the label stays unchanged.
 */
package com.velsarel.warranty;

import android.os.AsyncTask;
import android.widget.TextView;

import com.velsarel.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

class LocationLookupTask extends AsyncTask<String, Void, String> {
	final LocationOwner host;

	LocationLookupTask(LocationOwner host) {
		this.host = host;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String doInBackground(String... params) {
		StringBuffer sb = new StringBuffer("");
		String line = "";
		// The result starts as "", so a failed request returns an empty string, never null. The
		// JSONObject constructor then throws on it, and onPostExecute catches that.
		String result = "";
		String uri = params[0];
		BufferedReader reader = null;
		try {
			org.apache.http.impl.client.DefaultHttpClient httpClient = new org.apache.http.impl.client.DefaultHttpClient();
			org.apache.http.client.methods.HttpGet httpget = new org.apache.http.client.methods.HttpGet(uri);
			org.apache.http.HttpResponse response = httpClient.execute(httpget);
			reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

			String lineSeparator = System.getProperty("line.separator");
			while ((line = reader.readLine()) != null) {
				// Each line gets the platform line separator back, because readLine drops the line
				// ending.
				sb.append(line + lineSeparator);
			}
			reader.close();
			result = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}

		return result;

	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			try {
				// Reading address_components first makes a result without that array throw. That
				// skips the label update even when formatted_address is present.
				JSONObject jsonObject = new JSONObject(result);

				// fails early when the first result carries no address components
				jsonObject.getJSONArray(
						"results").getJSONObject(0)
						.getJSONArray("address_components");
				String formatted_address = jsonObject.getJSONArray(
						"results").getJSONObject(0)
						.getString("formatted_address");

				// The host's view may already be gone by the time the request finishes, so the
				// update is skipped when rootView is null.
				if (host.rootView != null) {

					TextView locationText = (TextView) host.rootView
							.findViewById(R.id.tv_location);
					locationText.setText(host.getString(R.string.Your_approximate_location_is)
							+ formatted_address);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
}
