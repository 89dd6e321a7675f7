/*
 * Registers a user through a SOAP call off the main thread. onPreExecute shows a loading dialog,
 * doInBackground builds the MobileRegistration envelope from the nine field values captured by the
 * constructor and sends it through SoapClient, and onPostExecute dismisses the dialog and hands
 * the raw reply to the sign-up fragment's parseRegistrationXml, or shows an alert when there is no
 * reply.
 */
package com.velsarel.warranty;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.velsarel.R;
import com.velsarel.network.SoapClient;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.LoadingDialog;

class RegistrationTask extends AsyncTask<Void, Void, String> {
	
	final SignUpFragment registrationFragment;
	final String methodName = "MobileRegistration";
	/**
	 * The SOAP action value is the service namespace, a slash and the method name.
	 */
	final String soapAction = "InflLCCIntl/" + methodName;
	final String soapEnvelopeNamespace = "http://schemas.xmlsoap.org/soap/envelope/";
	final String endpointUrl = "http://rewardapi.service.example/Getdata.asmx";
	
	String imei;
	String phone;
	String password;
	String email;
	String fullName;
	String address;
	String city;
	String state;
	String zipCode;
	LoadingDialog loadingDialog;
	
	public RegistrationTask(SignUpFragment registrationFragment, String imei, String phone, String password,
			String email,String fullName,String address,String city,String state, String zipCode) {
		this.registrationFragment = registrationFragment;
		this.imei = imei;
		this.phone = phone;
		this.password = password;
		this.email = email;
		this.fullName = fullName;
		this.address = address;
		this.city = city;
		this.state = state;
		this.zipCode = zipCode;
	}

	// Escapes XML special characters so field values cannot break the envelope
	private static String escapeXml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Each user value goes through escapeXml before insertion; a null value is written as the text
	 * null, because string concatenation turns a null reference into that word. The last three
	 * elements are fixed constants, not user input.
	 */
	protected String requestRegistration(Void... params) {
		String xmlString = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"InflLCCIntl\"><soapenv:Header/>"
				+ "<soapenv:Body>"
				+ "<inf:MobileRegistration>"
				+ "<inf:IMEI>" + escapeXml(imei) + "</inf:IMEI>"        
				+ "<inf:Phone>" + escapeXml(phone) + "</inf:Phone>"
				+ "<inf:Password>" + escapeXml(password) + "</inf:Password>"
				+ "<inf:Email>"+escapeXml(email)+"</inf:Email>"
				+ "<inf:Name>"+escapeXml(fullName)+"</inf:Name>"
				+ "<inf:Address>"+escapeXml(address)+"</inf:Address>"
				+ "<inf:City>"+escapeXml(city)+"</inf:City>"
				+ "<inf:State>"+escapeXml(state)+"</inf:State>"
				+ "<inf:ZipCode>"+escapeXml(zipCode)+"</inf:ZipCode>"
				+ "<inf:MerchantId>ExampleVendor</inf:MerchantId>"
				+ "<inf:Country>India</inf:Country>"
				+ "<inf:DataSource>GCare</inf:DataSource>"
				+ "</inf:MobileRegistration>" + "</soapenv:Body>"
				+ "</soapenv:Envelope>";
		String result = SoapClient.soapCall(endpointUrl, soapAction, xmlString);
		Log.d(SignUpFragment.TAG,"ZZZ result : "+result);
		return result;
	}
	
	protected void handleRegistrationResponse(String result) {
		super.onPostExecute(result);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Any non-null reply, whatever its content, is passed to the fragment's XML parser; only
		// null triggers the server alert.
		if (result != null) {
			registrationFragment.parseRegistrationXml(result);
		} 
		else {
			AppUtils.showAlert(registrationFragment.getActivity(), registrationFragment.getResources().getString(R.string.str_server_update), true);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return requestRegistration(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleRegistrationResponse(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog = new LoadingDialog(registrationFragment.getActivity(), R.drawable.loader);
		// With cancelling turned off, neither the back key nor an outside touch closes the dialog,
		// so the user waits until onPostExecute dismisses it.
		loadingDialog.setCancelable(false);
		loadingDialog.setOnCancelListener(new CancelTaskListener(this));
		loadingDialog.show();
	}
}
