/*
 * Fetches a customer's details by email through a SOAP call on a background thread and passes the
 * raw response text to a HomeFragment. The fragment can be attached before or after the call
 * finishes. If it is already attached, onPostExecute delivers the result. If it arrives later,
 * attachFragment delivers at once when the task has finished. Null or empty responses are never
 * delivered.
 */
package com.velsarel.network2;

import android.os.AsyncTask;

import com.velsarel.network.SoapClient;
import com.velsarel.warranty.HomeFragment;

public class CustomerDetailsTask extends AsyncTask<Void, Void, Void>{
	
	final String soapAction = "InflLCCIntl/GetCustomerDetails";
    final String operationName = "GetCustomerDetails";
    final String soapNamespace = "http://schemas.xmlsoap.org/soap/envelope/";
    final String endpointUrl = "http://rewardapi.vendor.example/Getdata.asmx";
    
    String email, result;
    HomeFragment listener;
    
    public CustomerDetailsTask(String email){
    	this.email = email;
    }
    
    // a result that came before the fragment is handed on at once
    public void attachFragment(HomeFragment fragment){
    	listener = fragment;
    	if (getStatus() == Status.FINISHED) {
    		deliverResult(null);
    	}
    }
    
    // escapes XML markup characters so the value cannot alter the envelope
    private static String escapeXml(String value) {
    	if (value == null) {
    		return null;
    	}
    	// The ampersand is replaced first so the entities made by the later replacements are not
    	// escaped again; "<" becomes "&lt;", not "&amp;lt;".
    	return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
    
    @Override
	protected Void doInBackground(Void... params) {
		String envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
				"xmlns:inf=\"InflLCCIntl\">" +
				"<soapenv:Header/>" +
				"<soapenv:Body>" +
				"<inf:GetCustomerDetails>" +
				"<inf:Email>" + escapeXml(email) + "</inf:Email>" +
				"<inf:MerchantId>Gionee</inf:MerchantId>" + 
		        "</inf:GetCustomerDetails>" + 
		        "</soapenv:Body>" +
		        "</soapenv:Envelope>";
		
		// Kept in a field rather than returned, so that deliverResult can read it again when a
		// fragment attaches after completion.
		result = SoapClient.soapCall(endpointUrl, soapAction, envelope);
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		deliverResult(result);
	}
	
	protected void deliverResult(Void result){
		super.onPostExecute(result);
		// With no listener yet, the result simply waits in the field until attachFragment supplies
		// one.
		if(this.result != null && !this.result.equals("") && listener != null){
			listener.applyCustomerDetails(this.result);
		}
	}

}
