/*
 * Runs a multipart POST off the UI thread and hands the raw reply text to the screen that asked
 * for it. The constructor takes the activity, fragment and settings from a DialogState.
 * onPreExecute may show a cancellable loading dialog, and doInBackground posts through
 * HttpRequester.fetchString. onPostExecute passes the text to deliverResult. The text is null when
 * the status is not 200 or the request fails. A 200 body that is not JSON is still returned.
 */
package com.velsarel.network;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.velsarel.R;
import com.velsarel.bean.DialogState;
import com.velsarel.utils.LoadingDialog;
import com.velsarel.warranty.SignUpFragment;
import com.velsarel.warranty.TrackServiceFragment;
import com.velsarel.warranty.UpdateProfileFragment;
import com.velsarel.warranty.WarrantyCheckFragment;

/**
 * AsyncTask for Http Connection
 * 
 */


public class StringRequestTask extends AsyncTask<org.apache.http.entity.mime.MultipartEntity, Integer, String> {
	// =========================================================================
	// Constants
	// =========================================================================
	private static final String TAG = StringRequestTask.class.getSimpleName();

	// =========================================================================
	// Members
	// =========================================================================
	private Fragment target = null;
	private Activity activity=null;
	private DialogState requestBean;
	private LoadingDialog progressDialog = null;
	private String message = "Please wait...";
	private String url = null;

	private StringCallback listener = null;

	public StringRequestTask(DialogState requestBean) {
		if (requestBean != null) {
			this.activity = requestBean.getActivity();
			this.target = requestBean.getFragment();
			this.requestBean = requestBean;
		}
	}

	protected String requestUrl(org.apache.http.entity.mime.MultipartEntity... params) {

		// Every request goes to this one endpoint, whatever the state's title.
		url = "http://service.example/warn.php";
		return (HttpRequester.getInstance().fetchString(url, params[0]));

	}

	protected void deliverResult(String result) {
		super.onPostExecute(result);
		try {
			// The dialog is dismissed without first checking isShowing. Any error is printed, and
			// delivery goes on.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A set listener takes precedence. Otherwise the fragment type alone picks the handler,
		// with no title check. Types are tried in this order: SignUpFragment,
		// UpdateProfileFragment, WarrantyCheckFragment, TrackServiceFragment. Any other target
		// drops the result.
		if (listener != null)
			listener.onResult(result);
		else if (target != null && target instanceof SignUpFragment) {
			((SignUpFragment) target).handleNetworkCheck(result);
		} else if (target != null && target instanceof UpdateProfileFragment) {
			((UpdateProfileFragment) target).handleResponse(result);
		} else if (target != null && target instanceof WarrantyCheckFragment) {
			((WarrantyCheckFragment) target).handleResponse(result);
		} else if (target != null && target instanceof TrackServiceFragment) {
			((TrackServiceFragment) target).onSubmit(result);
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
	protected String doInBackground(org.apache.http.entity.mime.MultipartEntity... params) {
		return requestUrl(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {

			if (requestBean.getMessage() != null
					&& !requestBean.getMessage().equalsIgnoreCase("")) {
				message = requestBean.getMessage();
			}
			// The dialog is shown only when the state is enabled. Cancelling it cancels the task,
			// so onPostExecute and its handlers are skipped.
			if (requestBean.isEnabled()) {
				progressDialog = new LoadingDialog(activity,R.drawable.loader);
				progressDialog.setCancelable(true);
				progressDialog.setOnCancelListener(new StringTaskCancelListener(this));
				progressDialog.show();
			}

		} catch (Exception e) {
			// Errors are printed and the request still runs.
			e.printStackTrace();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		publishProgressUpdate(values);
	}
}
