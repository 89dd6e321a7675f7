/*
 * Background lookup of warranty data for one IMEI. onPreExecute shows a cancelable loading dialog,
 * and doInBackground issues an HTTP GET with the IMEI appended to the query string and reads the
 * body through the fragment's readStream. onPostExecute hands the text to showImeiResult, which
 * dismisses the dialog and then either passes the text to the fragment or shows a connection
 * alert.
 */
package com.velsarel.warranty;

import android.os.AsyncTask;

import com.velsarel.R;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.LoadingDialog;

import java.io.InputStream;
import java.net.URI;

class ImeiLookupTask extends AsyncTask<Void, Void, String> {
    LoadingDialog progress;
    final WarrantyCheckFragment fragment;
    String imei;

    public ImeiLookupTask(WarrantyCheckFragment warrantyCheckFragment, String imei) {
        super();
        this.fragment = warrantyCheckFragment;
        this.imei = imei;
    }

    

	@Override
	protected String doInBackground(Void... params) {

	      // Stays null when the request or the read throws, which showImeiResult treats as a
	      // connection problem.
	      String response = null;
	      org.apache.http.impl.client.DefaultHttpClient client = new org.apache.http.impl.client.DefaultHttpClient();
	      String url = "http://api.imei-service.example/Service.svc/GetIMEIInfo?strUID=YOUR_USER_ID&strPwd=YOUR_PASSWORD&strReqKey=YOUR_REQUEST_KEY&strIMEINo=" + this.imei;
	      try {
	         InputStream stream = client.execute(new org.apache.http.client.methods.HttpGet(new URI(url))).getEntity().getContent();
	         response = this.fragment.readStream(stream);
	      } catch(Exception e) {
	         e.printStackTrace();
	      }
	      return response;
	}

	@Override protected void onPostExecute(String result) {
	       this.showImeiResult(result);
	    }

	@Override protected void onPreExecute() {
	        super.onPreExecute();
	        this.progress = new LoadingDialog(this.fragment.getActivity(), R.drawable.loader);
	        this.progress.setCancelable(true);
	        this.progress.setOnCancelListener(new ImeiCancelListener(this));
	        this.progress.show();
    }

    protected void showImeiResult(String response) {
        super.onPostExecute(response);
        // The null and isShowing checks keep dismiss from running on a dialog that was never
        // created or is already closed.
        if(this.progress != null && this.progress.isShowing()) {
            this.progress.dismiss();
        }

        if(response != null) {
        	this.fragment.showWarrantyResult(response);
        }else {
            AppUtils.showAlert(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.please_check_your_internet_connection), true);
        }
    }
}
