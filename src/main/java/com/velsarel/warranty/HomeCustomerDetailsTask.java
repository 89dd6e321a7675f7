/*
 * Background task that fetches customer details for the stored e-mail over SOAP. doInBackground
 * builds the envelope and runs the blocking call off the main thread. onPostExecute then passes
 * the raw response to HomeFragment.applyCustomerDetails on the main thread.
 */
package com.velsarel.warranty;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.velsarel.network.SoapClient;
import com.velsarel.utils.Prefs;

class HomeCustomerDetailsTask extends AsyncTask<Void, Void, Void> {
	final HomeFragment homeFragment;

	HomeCustomerDetailsTask(HomeFragment homeFragment){
		this.homeFragment=homeFragment;
	}
	String response;
	@Override
	protected Void doInBackground(Void... params) {
		
		String soapAction="InflLCCIntl/GetCustomerDetails";
		String soapNamespace="http://schemas.xmlsoap.org/soap/envelope/";
		String endpointUrl="http://rewardapi.example/Getdata.asmx";
		// If the stored e-mail is null, string concatenation writes the text "null" into the Email
		// element.
		String email=Prefs.getEmail(homeFragment.getActivity(), "email");
		// escape XML special characters so the address cannot alter the envelope
		if(email!=null)
		{
			email=TextUtils.htmlEncode(email);
		}
		String envelope="<soapenv:Envelope xmlns:soapenv=\""+soapNamespace+"\" xmlns:inf=\"InflLCCIntl\"><soapenv:Header/>"
				+ "<soapenv:Body><inf:GetCustomerDetails><inf:Email>"+email+"</inf:Email>"
								+ "<inf:MerchantId>Northwind</inf:MerchantId></inf:GetCustomerDetails></soapenv:Body></soapenv:Envelope>";
		
		// Whatever soapCall returns is kept as is and given to the fragment later, with no checks
		// here.
		response=SoapClient.soapCall(endpointUrl, soapAction, envelope);
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Runs on the main thread, which allows the fragment to update its views with the
		// response.
		homeFragment.applyCustomerDetails(response);
	}

}
