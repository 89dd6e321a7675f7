/*
 * Downloads the terms text as JSON in the background and shows it in the fragment's web view.
 * onPreExecute puts up a loading dialog that cannot be cancelled. doInBackground posts the request
 * through JsonClient and returns the response as a string. onPostExecute closes the dialog, then
 * renders the first result's description as HTML or reports the failure.
 */
package com.velsarel.warranty;

import android.os.AsyncTask;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.net.JsonClient;
import com.velsarel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class TermsLoadTask extends AsyncTask<Void, Void, String> {
  final TermsTextFragment fragment;
  com.velsarel.utils.LoadingDialog progressDialog;

  TermsLoadTask(TermsTextFragment fragment) {
    this.fragment = fragment;
  }

  protected String doInBackground(Void[] params) {
    String result = null;
    try {
      // Any exception is logged and leaves the result null, including a null response failing on
      // toString.
      result = JsonClient.getInstance(this.fragment.getActivity())
          .request("http://www.support.example/gcare/admin/centers/toc", null, "POST").toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  protected void onPostExecute(String result) {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
      this.progressDialog.dismiss();
    }
    if (result != null) {
      try {
        JSONObject json = new JSONObject(result);
        // Success requires a status key whose value matches case-insensitively, so both success
        // and SUCCESS count.
        if ((json.has("status"))
            && (json.getString("status").equalsIgnoreCase("success"))) {
          // Only index 0 of the result array is shown. An empty array or a missing key throws
          // JSONException and falls through to the server-update toast.
          String description = json.getJSONArray("result").getJSONObject(0)
              .getString("description");
          this.fragment.webView.loadDataWithBaseURL("", description, "text/html", "UTF-8",
              null);
        } else {
          // For any other status, the server's result field is shown as the message.
          Toast.makeText(this.fragment.getActivity(), json.getString("result"), Toast.LENGTH_LONG).show();
        }
      } catch (JSONException e) {
        e.printStackTrace();
        AppUtils.showToast(this.fragment.getActivity(),
            this.fragment.getResources().getString(R.string.str_server_update));
      }
    } else {
      AppUtils.showToast(this.fragment.getActivity(),
          this.fragment.getResources().getString(R.string.str_server_update));
    }
    super.onPostExecute(result);
  }

  protected void onPreExecute() {
    this.progressDialog = new com.velsarel.utils.LoadingDialog(this.fragment.getActivity(), R.drawable.loader);
    this.progressDialog.setCancelable(false);
    this.progressDialog.setOnCancelListener(new TermsCancelListener(this));
    this.progressDialog.show();
    super.onPreExecute();
  }
}
