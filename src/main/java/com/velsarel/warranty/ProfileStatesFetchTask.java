/*
 * Loads the state list for the profile screen off the main thread. onPreExecute creates a
 * cancelable loading dialog, stores it on the fragment and shows it. doInBackground GETs the state
 * endpoint and reads the body into a string. onPostExecute dismisses that dialog and passes the
 * parsed JSON object, with the same URL, to the fragment's parseResponse. A failed request ends in
 * a state-not-found toast, and a body that is not a JSON object ends in a server-update toast.
 */
package com.velsarel.warranty;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileStatesFetchTask extends AsyncTask {
    final UpdateProfileFragment fragment;

    ProfileStatesFetchTask(UpdateProfileFragment updateProfileFragment) {
        this.fragment = updateProfileFragment;
    }

    protected String fetchStates(Void... args) {
        // Stays null when the request or the read throws; showStates turns that null into the
        // state-not-found toast.
        String response = null;
        try {
            response = UpdateProfileFragment.readStream(new org.apache.http.impl.client.DefaultHttpClient().execute(new org.apache.http.client.methods.HttpGet("http://vendor.example/app/api/state")).getEntity().getContent());
            Log.e("response", response);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    protected void showStates(String response) {
        // The dialog may already be closed by a cancel, so it is dismissed only while still
        // showing.
        if(this.fragment.loadingDialog != null && this.fragment.loadingDialog.isShowing()) {
            this.fragment.loadingDialog.dismiss();
        }

        if(response != null) {
            try {
                this.fragment.parseResponse(new JSONObject(response), "http://vendor.example/app/api/state");
            } catch(JSONException e) {
                e.printStackTrace();
                // A body that is not a JSON object shows str_server_update, which is a different
                // message from the null-response case.
                AppUtils.showToast(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.str_server_update));
            }
        } else {
            Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.msg_state_not_found), Toast.LENGTH_LONG).show();
        }

        super.onPostExecute(response);
    }

    @Override protected Object doInBackground(Object[] args) {
        return this.fetchStates();
    }

    @Override protected void onPostExecute(Object result) {
        this.showStates(((String)result));
    }

    @Override protected void onPreExecute() {
        this.fragment.loadingDialog = new LoadingDialog(this.fragment.getActivity(), R.drawable.loader);
        this.fragment.loadingDialog.setCancelable(true);
        // Cancelling the dialog goes to StatesCancelListener, which is given this task.
        this.fragment.loadingDialog.setOnCancelListener(new StatesCancelListener(this));
        this.fragment.loadingDialog.show();
        super.onPreExecute();
    }
}
