/*
 * Registers the device with Google Cloud Messaging in the background and records the result in
 * shared preferences. doInBackground gets a registration ID through the host HomeActivity's GCM
 * instance and sender ID, asks the activity to register it on the server only when it differs from
 * the stored ID, and then stores the ID. onPostExecute reads the server reply kept in
 * registerResponse. An empty reply or a JSON status of "success" sets gcm_registered in the
 * "register" preferences to 1. A null reply, any other status or unparseable JSON sets it to 0 and
 * clears the stored registration ID.
 */
package com.velsarel.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.velsarel.R;
import com.velsarel.utils.AppUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class GcmRegisterTask extends AsyncTask<Void, Void, String> {

    final HomeActivity activity;
    /**
     * Stays null when the new ID matched the stored one or the GCM call threw, and onPostExecute
     * then treats the device as unregistered.
     */
    String registerResponse;
    String storedRegistrationId= "";

    GcmRegisterTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        String msg = "";
        try {
            // The GCM client is created once and cached on the activity, so later tasks reuse it.
            if (activity.gcmInstance == null) {
                activity.gcmInstance = GoogleCloudMessaging.getInstance(activity);
            }

            // Blocking network call on the background thread; an IOException skips the remaining
            // steps and goes to the catch block.
            activity.regId = activity.gcmInstance.register(activity.senderId);
            msg = activity.getString(R.string.Device_registered_registration_ID)
                    + activity.regId;

            // Persist the regID - no need to register again.
            storedRegistrationId = activity.getRegistrationId(activity);
            // Server registration is skipped for an empty ID or one equal to the stored one. For
            // example, a stored "abc" and a new "abc" leave registerResponse null.
            if (!activity.regId.equals("") &&  ! activity.regId.equals(storedRegistrationId)) {
                registerResponse = activity.registerDeviceOnServer();
            }


            // The ID is stored even when server registration was skipped, so the next run compares
            // against it.
            activity.storeRegistrationId(activity, activity.regId);

        } catch (IOException ex) {
            // A failed GCM call marks the device unregistered; registerResponse stays null.
            msg = activity.getString(R.string.Error)+ ex.getMessage();
            activity.getSharedPreferences("register", Context.MODE_PRIVATE).edit()
                    .putInt("gcm_registered", 0).commit();
        }
        return msg;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String msg) {

        try {
			if (registerResponse != null) {
				// An empty but non-null reply counts as success and is not parsed.
				if (registerResponse.equals("")) {

				    activity.getSharedPreferences("register", Context.MODE_PRIVATE).edit()
				            .putInt("gcm_registered", 1).commit();
				} else {
				    // A reply that is not JSON, or has no status key, throws JSONException, which
				    // the catch below handles by resetting the flag and the ID.
				    JSONObject object = new JSONObject(registerResponse);
				    String status = object.getString("status");
				    if (status.equalsIgnoreCase("success")) {

				        AppUtils.showToastIfEnabled(activity,
				                activity
				                        .getString(R.string.Successfully_Registered_Device_for_Notification));
				        activity.getSharedPreferences("register", Context.MODE_PRIVATE).edit()
				                .putInt("gcm_registered", 1).commit();
				    } else {
				        AppUtils.showToastIfEnabled(activity, activity
				                .getString(R.string.Unable_to_Register_Device_for_Notification));
				        activity.getSharedPreferences("register", Context.MODE_PRIVATE).edit()
				                .putInt("gcm_registered", 0).commit();

				        // Reset local values with empty data.
				        SharedPreferences prefs = activity.getGcmPreferences(activity);
				        // Clearing registration_id means the next run sees the new ID as different
				        // and contacts the server again; the current appVersion is saved with it.
				        int appVersion = HomeActivity.getAppVersion(activity);
				        Log.i(HomeActivity.TAG, "Saving regId on app version " + appVersion);
				        SharedPreferences.Editor editor = prefs.edit();
				        editor.putString("registration_id", "");
				        editor.putInt("appVersion", appVersion);
				        editor.commit();
				    }

                }
            } else {
                // A null reply, from skipped or failed registration, takes the same reset path as
                // a rejected status.
                activity.getSharedPreferences("register", Context.MODE_PRIVATE).edit()
                        .putInt("gcm_registered", 0).commit();

                // Reset local values with empty data.
                SharedPreferences prefs = activity.getGcmPreferences(activity);
                int appVersion = HomeActivity.getAppVersion(activity);
                Log.i(HomeActivity.TAG, "Saving regId on app version " + appVersion);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("registration_id", "");
                editor.putInt("appVersion", appVersion);
                editor.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.getSharedPreferences("register", Context.MODE_PRIVATE).edit()
                    .putInt("gcm_registered", 0).commit();
            // A parse failure clears only the ID and leaves appVersion as it was.
            activity.getGcmPreferences(activity).edit().putString("registration_id", "").commit();
        }

    }


}
