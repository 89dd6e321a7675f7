/*
 * Posts a registration mail request and routes the user by the reply. onPreExecute shows a
 * blocking spinner, doInBackground sends the account id, email and name as a form-encoded POST and
 * keeps the body in responseText, and onPostExecute dismisses the spinner and reads a JSON status
 * to choose between opening HomeActivity and going home through AppUtils.
 */
package com.velsarel.warranty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.activities.HomeActivity;
import com.velsarel.utils.AppUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendMailTask extends AsyncTask<Void, Void, Void> {

	final SignUpFragment registrationFragment;
	ProgressDialog progressDialog;

	String accountId;
	String name;
	String email;
	String responseText;

	public SendMailTask(SignUpFragment registrationFragment, String name, String accountId, String email) {
		this.registrationFragment = registrationFragment;
		this.name = name;
		this.accountId = accountId;
		this.email = email;
	}
	protected Void sendMail(Void... params) {

		List<NameValuePair> pair = new ArrayList<NameValuePair>(3);
		pair.add(new BasicNameValuePair("gionee_id", accountId));
		pair.add(new BasicNameValuePair("email", email));
		pair.add(new BasicNameValuePair("name", name));

		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost("http://www.service.example/gcare/admin/centers/sendRegistrationMail");
			httpPost.setEntity(new UrlEncodedFormEntity(pair));
			HttpResponse httpResponse = httpClient.execute(httpPost);

			BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(),
					"UTF-8"));
			StringBuilder builder = new StringBuilder();

			// responseText is rebuilt after every line, so after the loop it holds the whole body
			// with a newline after each line; an empty body leaves it null.
			for (String line = null; (line = reader.readLine()) != null;) {
				builder.append(line).append("\n");
				responseText = builder.toString();
			}
		}

		catch (Exception e) {
			// Any failure, from connecting to reading, is only logged and leaves responseText as
			// it was, null if nothing was read; the client's connections are shut down either way.
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;

	}

	protected void handleMailResponse(Void result) {
		super.onPostExecute(result);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// Null or empty text shows the server-update toast and the user stays on this screen.
		if ((responseText == null) || (responseText.equals(""))) {
			Toast.makeText(registrationFragment.getActivity(), registrationFragment.getString(R.string.str_server_update),
					Toast.LENGTH_LONG).show();

		} else {
			try {
				JSONObject obj = new JSONObject(responseText);
				String status = obj.optString("status");
				obj.optString("result");

				// The match ignores case, so success or SUCCESS both open HomeActivity with
				// comingFrom set to signup and finish the current activity; any other status,
				// including a missing one read as empty, goes home via AppUtils.
				if (status.equalsIgnoreCase("success")) {
					Intent intent = new Intent(registrationFragment.getActivity(), HomeActivity.class);
					intent.putExtra("comingFrom", "signup");
					registrationFragment.startActivity(intent);
					registrationFragment.getActivity().finish();
				} else {
					 AppUtils.goHome(registrationFragment.getActivity());
				}

			} catch (Exception e) {
				// A reply that is not valid JSON gets the same toast as an empty one.
				Toast.makeText(registrationFragment.getActivity(), registrationFragment.getString(R.string.str_server_update),
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return sendMail(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		handleMailResponse(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progressDialog = new ProgressDialog(registrationFragment.getActivity());
		progressDialog.setMessage(registrationFragment.getString(R.string.Sending_mail));
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

}
