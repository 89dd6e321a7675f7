/*
 * Loads the service center linked to the rating screen's entityCode. It shows a blocking progress
 * dialog, posts the code as a form field on a worker thread and keeps the raw reply in response,
 * then parses that reply on the main thread. A "success" status builds a Product from
 * service_center, stores it on the screen, fills the detail views and passes it to
 * showServiceCenter. Any other status switches the screen to its default layout and rating bar. A
 * missing reply or a parse error shows a long toast instead.
 */
package com.velsarel.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.bean.Product;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class ServiceCenterLoadTask extends AsyncTask<Void, Void, Void> {
	ProgressDialog progressDialog;
	/**
	 * Written by fetchServiceCenter on the worker thread and read in showServiceCenter after
	 * AsyncTask hands control back. It stays null if the request fails before any line is read.
	 */
	String response;
	final RatingActivity activity;
	ServiceCenterLoadTask(RatingActivity activity) {
		this.activity = activity;
	}

	protected Void fetchServiceCenter(Void... params) {
		// A single form field, entity_code, sent URL-encoded in the POST body.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("entity_code",
				this.activity.entityCode));
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(
					"http://www.service-app.example/gcare/admin/centers/getserviceCenter");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse httpResponse = httpclient.execute(httppost);

			BufferedReader in = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			// Lines are joined again with newlines. response is refreshed after every line, so a
			// read that fails midway leaves the text gathered so far.
			while ((line = in.readLine()) != null) {
				sb.append(line).append("\n");
				this.response = sb.toString();
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}	
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.progressDialog = new ProgressDialog(this.activity);
		this.progressDialog.setMessage(this.activity.getString(R.string.Loading_data));
		this.progressDialog.setCancelable(false);
		this.progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
		this.progressDialog.show();
	}
	protected void showServiceCenter(Void aVoid) {
		super.onPostExecute(aVoid);
		if (this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		if (this.response != null) {
			try {
				JSONObject jsonobject = new JSONObject(this.response);
				String status = jsonobject.getString("status");
				// Compared ignoring case, so "SUCCESS" also counts.
				if (status.equalsIgnoreCase("success")) {
					JSONObject centerObj = jsonobject
							.getJSONObject("service_center");
					String name = centerObj.optString("name");
					String contactPerson = centerObj.optString("contact_person");
					String email = centerObj.optString("email");
					String address = centerObj.optString("address");
					// The center's id field becomes the Product's entityCode.
					String entityCode = centerObj.optString("id");
					// The reply carries no distance or coordinates here, so all three are set to
					// zero for the Product.
					Double distance = Double.valueOf(0.0D);
					Double latitude = Double.valueOf(0.0D);
					Double longitude = Double.valueOf(0.0D);
					String rating = centerObj.optString("rating");
					String contactNumber = centerObj
							.optString("contact_number");
					String mobileNumber = centerObj.optString("mobile_number");
					this.activity.serviceCenter = new Product(name, contactPerson,
							contactNumber, email, address, distance, latitude,
							longitude, entityCode, rating, mobileNumber);
					this.activity.serviceCenterView.setText(this.activity.serviceCenter
							.getName());
					this.activity.contactNameView.setText(this.activity.serviceCenter
							.getContactPerson());
					this.activity.contactNumberView.setText(this.activity.serviceCenter
							.getContactNumber());
					this.activity.addressView.setText(this.activity.serviceCenter
							.getAddress());
					this.activity.emailView.setText(this.activity.serviceCenter
							.getEmail());
					this.activity.showServiceCenter(this.activity.serviceCenter);
				} else {
					// Hides the detail scroll view and shows the default layout before the rating
					// bar is set up.
					this.activity.scrollView.setVisibility(View.GONE);
					this.activity.defaultLayout.setVisibility(View.VISIBLE);

					this.activity.initRatingBar();
				}
			} catch (Exception e) {
				// A missing status or service_center key, or malformed text, throws here and gives
				// the same toast as a missing reply.
				Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.str_server_update),
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.str_server_update),
					Toast.LENGTH_LONG).show();
		}
	}	
	@Override
	protected Void doInBackground(Void... params) {
		return fetchServiceCenter(params);
	}
	@Override
	protected void onPostExecute(Void result) {
		showServiceCenter(result);
	}
}
