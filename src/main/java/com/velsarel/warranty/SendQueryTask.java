package com.velsarel.warranty;

import android.content.Context;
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
		  String response = null;
	      try {
	         JsonClient client = JsonClient.getInstance(this.fragment.c());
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
	            JSONObject request = new JSONObject();
	            request.put("name", Prefs.getString(this.fragment.c(), "username"));
	            request.put("email", Prefs.getString(this.fragment.c(), "email"));
	            request.put("contact", Prefs.getString(this.fragment.c(), "contact"));
	            request.put("subject", this.fragment.subjectField.getText().toString());
	            request.put("msg", this.fragment.messageField.getText().toString());
	            request.put("imei", AppUtils.getDeviceId((Context)this.fragment.c()));
	            request.put("type", this.fragment.queryTypeView.getText().toString());
	            response = client.request("http://www.vendor.example/gcare/admin/centers/customerquery", request, "POST").toString();
	         }
	      } catch(Exception e) {
	         e.printStackTrace();
	      }

	      return response;
	}

	@Override protected void onPostExecute(Object result) {
       this.handleSendResult(((String)result));
    }

    @Override protected void onPreExecute() {
        this.progress = new LoadingDialog(this.fragment.c(), R.drawable.loader);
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
                if(json.getString("status").equalsIgnoreCase("success")) {
                    Toast.makeText(this.fragment.c(), json.getString("result"), Toast.LENGTH_LONG).show();
                    this.fragment.fragmentManager = this.fragment.c().f();
                    this.fragment.transaction = this.fragment.fragmentManager.a();
                    this.fragment.replacementFragment = new HomeFragment();
                    this.fragment.transaction.a(R.id.frame_container, this.fragment.replacementFragment);
                    this.fragment.transaction.a(null);
                    this.fragment.transaction.a();
                } else {
                    this.fragment.queryTypeView.setText(this.fragment.a(R.string.str_type_of_query));
                    this.fragment.subjectField.setText("");
                    this.fragment.messageField.setText("");
                    this.fragment.emailField.setText("");
                    this.fragment.subjectField.setHint(this.fragment.a(R.string.str_subject));
                    this.fragment.messageField.setHint(this.fragment.a(R.string.msg_plz_write_msg));
                    this.fragment.emailField.setHint(this.fragment.a(R.string.enter_your_email));
                }
            } catch(JSONException e) {
                Toast.makeText(this.fragment.c(), this.fragment.d().getString(R.string.str_server_update), Toast.LENGTH_LONG).show();
                this.fragment.queryTypeView.setText(this.fragment.a(R.string.str_type_of_query));
                this.fragment.subjectField.setHint(this.fragment.a(R.string.str_subject));
                this.fragment.messageField.setHint(this.fragment.a(R.string.msg_plz_write_msg));
                this.fragment.emailField.setHint(this.fragment.a(R.string.enter_your_email));
                e.printStackTrace();
            }
        }

        super.onPostExecute(response);
    }
}
