/*
 * Sends the WriteUsFragment form as a customer query in the background and reacts to the server's
 * JSON reply. onPreExecute shows a loading dialog, doInBackground builds the request from the
 * fragment's fields and stored preferences and posts it through JsonClient, and onPostExecute
 * passes the reply text to handleSendResult. That method dismisses the dialog; on a success status
 * it shows the server message and replaces the screen with HomeFragment, and otherwise it reports
 * the problem and resets the form.
 */
package com.velsarel.warranty;

import android.os.AsyncTask;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.net.JsonClient;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.LoadingDialog;
import com.velsarel.utils.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

class SendQueryTask extends AsyncTask {
    LoadingDialog progress;
    final WriteUsFragment fragment;

    SendQueryTask(WriteUsFragment writeUsFragment) {
    	super();
        this.fragment = writeUsFragment;
    }

    

	@Override
	protected Object doInBackground(Object... params) {
		  // Stays null if building or sending the request throws; handleSendResult then shows the
		  // server-update message.
		  String response = null;
	      try {
	         JsonClient client = JsonClient.getInstance(this.fragment.getActivity());
	         // The flag comes from the 'nongionee' preference read in onCreateView; such users
	         // type an email in the form, and name, contact and imei go as empty strings.
	         if(this.fragment.externalUser) {
	            JSONObject request = new JSONObject();
	            request.put("name", "");
	            request.put("email", this.fragment.emailField.getText().toString());
	            request.put("contact", "");
	            request.put("subject", this.fragment.subjectField.getText().toString());
	            request.put("msg", this.fragment.messageField.getText().toString());
	            request.put("imei", "");
	            request.put("type", this.fragment.queryTypeView.getText().toString());
	            response = client.request("http://www.vendor.example/gcare/admin/centers/customerquery", request, "POST").toString();
	         } else {
	            // For other users the identity comes from stored preferences and the device id,
	            // while subject, message and type still come from the form.
	            JSONObject request = new JSONObject();
	            request.put("name", Prefs.readString(this.fragment.getActivity(), "username"));
	            request.put("email", Prefs.readString(this.fragment.getActivity(), "email"));
	            request.put("contact", Prefs.readString(this.fragment.getActivity(), "contact"));
	            request.put("subject", this.fragment.subjectField.getText().toString());
	            request.put("msg", this.fragment.messageField.getText().toString());
	            request.put("imei", AppUtils.getDeviceId(this.fragment.getActivity()));
	            request.put("type", this.fragment.queryTypeView.getText().toString());
	            response = client.request("http://www.vendor.example/gcare/admin/centers/customerquery", request, "POST").toString();
	         }
	      } catch(Exception e) {
	         e.printStackTrace();
	      }

	      return response;
	}

	@Override protected void onPostExecute(Object result) {
       // The raw AsyncTask passes back the Object from doInBackground, which is either a String or
       // null.
       this.handleSendResult(((String)result));
    }

    @Override protected void onPreExecute() {
        this.progress = new LoadingDialog(this.fragment.getActivity(), R.drawable.loader);
        // With cancelable false, the back key and outside touches do not cancel the dialog.
        this.progress.setCancelable(false);
        this.progress.setOnCancelListener(new SendCancelListener(this));
        this.progress.show();
        super.onPreExecute();
    }

    protected void handleSendResult(String response) {
        if(this.progress != null && this.progress.isShowing()) {
            this.progress.dismiss();
        }

        if(response != null) {
            try {
                JSONObject json = new JSONObject(response);
                // getString throws JSONException when 'status' is missing, which lands in the
                // catch below rather than in the else branch.
                if(json.getString("status").equalsIgnoreCase("success")) {
                    Toast.makeText(this.fragment.getActivity(), json.getString("result"), Toast.LENGTH_LONG).show();
                    // Replaces the content of frame_container with a new HomeFragment and keeps
                    // the step on the back stack, so Back returns to this form.
                    this.fragment.fragmentManager = this.fragment.getActivity().getSupportFragmentManager();
                    this.fragment.transaction = this.fragment.fragmentManager.beginTransaction();
                    this.fragment.replacementFragment = new HomeFragment();
                    this.fragment.transaction.replace(R.id.frame_container, this.fragment.replacementFragment);
                    this.fragment.transaction.addToBackStack(null);
                    this.fragment.transaction.commit();
                } else {
                    // optString yields an empty string when 'result' is absent, so a failure reply
                    // without it still shows a toast.
                    Toast.makeText(this.fragment.getActivity(), json.optString("result"), Toast.LENGTH_LONG).show();
                    this.fragment.queryTypeView.setText("");
                    this.fragment.queryTypeView.setHint(this.fragment.getString(R.string.str_type_of_query));
                    this.fragment.subjectField.setText("");
                    this.fragment.messageField.setText("");
                    this.fragment.emailField.setText("");
                    this.fragment.subjectField.setHint(this.fragment.getString(R.string.str_subject));
                    this.fragment.messageField.setHint(this.fragment.getString(R.string.msg_plz_write_msg));
                    this.fragment.emailField.setHint(this.fragment.getString(R.string.enter_your_email));
                }
            } catch(JSONException e) {
                // Unparseable or incomplete replies reset only the query-type text and the hints;
                // the typed subject, message and email text stays.
                Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.str_server_update), Toast.LENGTH_LONG).show();
                this.fragment.queryTypeView.setText("");
                this.fragment.queryTypeView.setHint(this.fragment.getString(R.string.str_type_of_query));
                this.fragment.subjectField.setHint(this.fragment.getString(R.string.str_subject));
                this.fragment.messageField.setHint(this.fragment.getString(R.string.msg_plz_write_msg));
                this.fragment.emailField.setHint(this.fragment.getString(R.string.enter_your_email));
                e.printStackTrace();
            }
        } else {
            // A null reply means doInBackground failed before getting a response.
            Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.str_server_update), Toast.LENGTH_LONG).show();
        }

        super.onPostExecute(response);
    }
}
