/*
 * Posts a service-centre rating as a form, together with the stored user details and the device
 * ID, while a non-cancellable spinner is shown. onPreExecute creates and shows the dialog.
 * doInBackground fills the response field. onPostExecute goes through showResult, which dismisses
 * the dialog. It then hands the raw response to RatingActivity, or shows a toast chosen from the
 * JSON "status" field. showResult needs the dialog created in onPreExecute, so it only works once
 * the task has been executed.
 */
package com.velsarel.network2;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.activities.RatingActivity;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.Prefs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RatingSubmitTask extends AsyncTask<Void, Void, Void>{
	String  rating, response, comment, serviceCenterId;
	Context context;
	ProgressDialog progressDialog;

	public RatingSubmitTask(Context context, String serviceCenterId, String rating, String comment){
		this.rating = rating;
		this.context = context;
		this.comment = comment;
		this.serviceCenterId = serviceCenterId;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		
		// The capacity of seven matches the seven form fields added below.
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(7);
		nameValuePairs.add(new BasicNameValuePair("emailid", Prefs.getEmail(context, "email")));
		nameValuePairs.add(new BasicNameValuePair("servicecenterid", serviceCenterId));
		nameValuePairs.add(new BasicNameValuePair("ratings", rating));
		nameValuePairs.add(new BasicNameValuePair("imei", AppUtils.getDeviceId(context)));
		nameValuePairs.add(new BasicNameValuePair("comment", comment));
		nameValuePairs.add(new BasicNameValuePair("name", Prefs.getUsername(context,"username")));
		nameValuePairs.add(new BasicNameValuePair("phone", Prefs.getContact(context,"contact")));
		
		try{
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("http://www.vendor.example/gcare/admin/centers/rating");
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
			StringBuilder builder = new StringBuilder();
			String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
                // The builder is reassigned after each line, so response ends up holding the whole
                // body, with a newline after every line. It stays null if the body is empty or the
                // request throws.
                response = builder.toString();
            }
            httpClient.getConnectionManager().shutdown();
		}catch(Exception e){
			// Failures are only logged; onPostExecute still runs, with response left null.
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		showResult(result);
	}

	protected void showResult(Void result){
		super.onPostExecute(result);
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		// RatingActivity gets the raw response, which may be null, and does its own
		// interpretation.
		if (context instanceof RatingActivity) {
			((RatingActivity)context).handleRatingResponse(response);
		} else {
			// rated from the service centre list
			boolean rated = false;
			try {
				// A null or non-JSON response throws here and leaves rated false, so the error
				// toast is shown. Because the comparison ignores case, {"status":"SUCCESS"} counts
				// as success.
				rated = new JSONObject(response).getString("status").equalsIgnoreCase("success");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(context, context.getString(rated ? R.string.Successfully_rated
					: R.string.Error_in_submission_please_try_again_later), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Built on the main thread before the background work starts; showResult later dismisses
		// this same instance.
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(context.getResources().getString(R.string.Loading));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}
}
