/*
 * Loads the list of states over HTTP for the sign-up screen. onPreExecute puts a cancellable
 * loading dialog on the fragment whose cancel stops this task, doInBackground sends a GET and
 * reads the body with UpdateProfileFragment.readStream, and onPostExecute dismisses the dialog and
 * passes the parsed JSON to the fragment's parseListResponse.
 */
package com.velsarel.warranty;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.LoadingDialog;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class StatesFetchTask extends AsyncTask<Void, Void, String> {

	final SignUpFragment registrationFragment;
	
	public StatesFetchTask(SignUpFragment registrationFragment) {
		this.registrationFragment = registrationFragment;
	}
	
    protected String fetchStates(Void... params) {
        String responseText=null;
        try 
                {
                 HttpClient httpclient = new DefaultHttpClient();
                 HttpResponse response = httpclient.execute(new HttpGet("http://www.service.example/gcare/admin/centers/listStaticStates" ));

                 responseText = UpdateProfileFragment.readStream(response.getEntity().getContent());
                 Log.e("response", responseText);
                }
        catch (Exception e)
        {
         // Any failure is logged and leaves responseText null, which onPostExecute reports as no
         // states found.
         e.printStackTrace();
        }
        return responseText;
    }

    protected void handleStatesResponse(String responseText) {
    	if (registrationFragment.loadingDialog != null && registrationFragment.loadingDialog.isShowing()) {
			registrationFragment.loadingDialog.dismiss();
		}
    	// Three outcomes: valid JSON goes to parseListResponse tagged with the request URL,
    	// malformed JSON shows the server-update toast, and null shows the state-not-found toast.
    	if (responseText != null){			
			try {
				JSONObject jsonObj = new JSONObject(responseText);
				registrationFragment.parseListResponse(jsonObj, "http://www.service.example/gcare/admin/centers/listStaticStates");
				
			} catch (JSONException ex) {
				ex.printStackTrace();
				AppUtils.showToast(registrationFragment.getActivity(), registrationFragment.getResources().getString(R.string.str_server_update));
			}

		} else {
			Toast.makeText(registrationFragment.getActivity(), registrationFragment.getString(R.string.msg_state_not_found), Toast.LENGTH_LONG).show();
		}
        super.onPostExecute(responseText);
    }
    
    @Override
    protected String doInBackground(Void... params) {
        return fetchStates(params);
    }

    @Override
    protected void onPostExecute(String responseText) {
        handleStatesResponse(responseText);
    }

    @Override
    protected void onPreExecute() {
    	registrationFragment.loadingDialog = new LoadingDialog(registrationFragment.getActivity(), R.drawable.loader);
    	// This dialog can be cancelled; cancelling it cancels the task, and AsyncTask then calls
    	// onCancelled instead of onPostExecute, so no result is handled.
    	registrationFragment.loadingDialog.setCancelable(true);
    	registrationFragment.loadingDialog.setOnCancelListener(new StatesFetchCancelListener(this));
    	registrationFragment.loadingDialog.show();
        super.onPreExecute();
    }

}
