/*
 * Asks the server whether the signed-in user has rated a service center, then schedules or cancels
 * a rating reminder. doInBackground posts the stored email and the entity code as a form and keeps
 * the reply text in the response field, and onPostExecute parses it as JSON. On status "success",
 * a data value of "false" shows a waiting-for-rating toast, sets the rated preference to true and
 * sets an alarm two days ahead that broadcasts to RatingReceiver. A data value of "true" shows an
 * already-rated toast, sets the preference to false and cancels that alarm.
 */
package com.velsarel.activities;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.velsarel.R;
import com.velsarel.broadcast.RatingReceiver;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.Prefs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public  class RatingCheckTask extends AsyncTask<Void, Void, Void> {
	
	/**
	 * Whole reply body with a newline after each line; it stays null if the request failed, and
	 * onPostExecute then does nothing.
	 */
	String response;
    String ratingEntityCode;

    final HomeActivity activity;
    
	public RatingCheckTask(HomeActivity activity, String entityCode) {
		this.activity= activity;
		ratingEntityCode = entityCode;
	}
	@Override
	protected Void doInBackground(Void... params) {
		String url = "http://www.acmefone.example/gcare/admin/centers/checkUserRating";

		// The initial capacity of 2 matches the two form fields.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("user_email", Prefs.getEmail(activity, "email")));

		nameValuePairs.add(new BasicNameValuePair("entity_code", ratingEntityCode));

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse httpResponse = httpClient.execute(httpPost);

			HttpEntity entity = httpResponse.getEntity();

			BufferedReader inputReader = new BufferedReader(new InputStreamReader(entity.getContent(),
					"UTF-8"));

			String inputString;
			StringBuilder inputBuffer = new StringBuilder();
			// Each line is read and followed by a newline; for example, body lines "a" and "b"
			// give "a\nb\n".
			while ((inputString = inputReader.readLine()) != null) {
				inputBuffer.append(inputString).append("\n");
				response = inputBuffer.toString();

			}
			inputReader.close();

		} catch (Exception e) {

		}

		return null;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(Void result) {

		super.onPostExecute(result);

		if (response != null && !response.equals("")) {
			try {
				JSONObject object = new JSONObject(response);

				if (object.getString("status").equalsIgnoreCase("success")) {

					Intent serviceIntent = new Intent(activity, RatingReceiver.class);

					// Request code 0 and the same intent give an equal PendingIntent each time, so
					// the cancel below reaches an alarm set here or by an earlier run.
					PendingIntent sender = PendingIntent
							.getBroadcast(activity, 0, serviceIntent, 0);

					AlarmManager alarmManager = (AlarmManager) activity
							.getSystemService(Context.ALARM_SERVICE);

					// Any data value other than "false" or "true" leaves the preference and the
					// alarm unchanged.
					if (object.getString("data").equalsIgnoreCase("false")) {
                          
						 AppUtils.showToastIfEnabled(activity, activity
								 .getString(R.string.Service_Center_is_waiting_for_Rating)); 
                          
						 // The RTC_WAKEUP alarm then fires RatingReceiver at the current time plus
						 // 2 × INTERVAL_DAY, which is 172,800,000 ms. Setting it again with the
						 // same PendingIntent replaces the earlier alarm.
						 Prefs.setRated(activity,true); 

						// After two days from now, the user should get
						// notification
						alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
								+ (AlarmManager.INTERVAL_DAY * 2), sender);

					} else if (object.getString("data").equalsIgnoreCase("true")) {
                          
						 AppUtils.showToastIfEnabled(activity, activity
								 .getString(R.string.Service_Center_already_Rated)); 
                          
						 Prefs.setRated(activity,false); 
						
						// Removes a pending reminder so an already-rated center does not prompt
						// again.
						alarmManager.cancel(sender);
					}

				}
			} catch (JSONException e) {

				// A malformed reply or a missing status or data key is only printed.
				e.printStackTrace();
			}
		}

		
	}

}
