/*
 * Runs a multipart POST off the UI thread and hands the parsed JSON reply to the screen that asked
 * for it. The constructor takes the activity, fragment and request settings from a DialogState.
 * onPreExecute may show a cancellable loading dialog, doInBackground posts through the shared
 * HttpRequester, and onPostExecute passes the result to deliverJson, which dismisses the dialog
 * and picks a handler. The handler gets null when the status is not 200 or the request fails.
 */
package com.velsarel.network;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.velsarel.R;
import com.velsarel.bean.DialogState;
import com.velsarel.utils.LoadingDialog;
import com.velsarel.warranty.SignUpFragment;
import com.velsarel.warranty.UpdateProfileFragment;

import org.json.JSONObject;

/**
 * AsyncTask for Http Connection
 * 
 */

public class JsonRequestTask extends
		AsyncTask<org.apache.http.entity.mime.MultipartEntity, Integer, JSONObject> {

	// =========================================================================
	// Constants
	// =========================================================================
	private static final String TAG = JsonRequestTask.class.getSimpleName();

	// =========================================================================
	// Members
	// =========================================================================

	private LoadingDialog progressDialog = null;
	private String message = "Please wait...";
	private String url = null;
	private Activity activity;
	private Fragment target;
	private DialogState requestBean;

	private JsonCallback listener = null;

	public JsonRequestTask(DialogState requestBean) {
		if (requestBean != null) {
			activity = requestBean.getActivity();
			target = requestBean.getFragment();
			this.requestBean = requestBean;

		}
	}

	protected JSONObject requestJson(org.apache.http.entity.mime.MultipartEntity... params) {
		// The state's title is the last path segment, so a title of "signUp" posts to the services
		// base followed by "signUp".
		url = "http://backend.example/services/" + requestBean.getTitle().toString();
		
		// Only the first entity is sent, so execute must be given at least one.
		JSONObject res = HttpRequester.getInstance().fetchJson(url, params[0]);

		if (res != null) {
			Log.i("Response " + requestBean.getTitle().toString() + " =",
					res.toString());
		}
		return (res);

	}

	protected void deliverJson(JSONObject json) {
		super.onPostExecute(json);
		try {
			// A failure while dismissing is only printed, so the result is still delivered.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A set listener takes precedence. A SignUpFragment whose title matches the signUp string
		// gets handleServerResponse, and any other SignUpFragment gets handleLookupResponse. This
		// title check must stay ahead of the plain SignUpFragment branch, or sign-up replies would
		// go to lookup handling. Other fragment types drop the result.
		if (listener != null)
			listener.onResult(json);
		else if (target != null && target instanceof SignUpFragment
				&& requestBean.getTitle().equals(activity.getString(R.string.signUp))) {
			((SignUpFragment) target).handleServerResponse(json);
		} else if (target instanceof UpdateProfileFragment) {
			((UpdateProfileFragment) target).handleUpdateResponse(json);
		} else if (target != null && target instanceof SignUpFragment) {
			((SignUpFragment) target).handleLookupResponse(json);
		}
		return;
	}

	protected void publishProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	// =========================================================================
	// Methods for overriding
	// =========================================================================
	@Override
	protected JSONObject doInBackground(org.apache.http.entity.mime.MultipartEntity... params) {
		return requestJson(params);
	}

	@Override
	protected void onPostExecute(JSONObject json) {
		deliverJson(json);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		try {

			if (requestBean.getMessage() != null
					&& !requestBean.getMessage().equalsIgnoreCase("")) {
				message = requestBean.getMessage();
			}
			// Cancelling the dialog cancels the task, and AsyncTask then calls onCancelled instead
			// of onPostExecute, so no handler runs.
			if (requestBean.isEnabled()) {
				progressDialog = new LoadingDialog(activity,R.drawable.loader);
				progressDialog.setCancelable(true);
				progressDialog.setOnCancelListener(new JsonTaskCancelListener(this));
				progressDialog.show();
			}

		} catch (Exception e) {
			// Errors here are logged and the task still runs its request.
			e.printStackTrace();
			Log.e("[RegistrationAsynkTask :: onPreExecute()]",
					"exception occures" + e.getMessage().toString());
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		publishProgressUpdate(values);
	}
}
