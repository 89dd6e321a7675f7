/*
 * Submits a customer's sign-up details to a SOAP service in the background and hands the reply
 * back to the sign-up fragment. onPreExecute shows a loading dialog on the UI thread.
 * doInBackground builds the envelope from the constructor's fields and posts it through
 * SoapClient. onPostExecute closes the dialog and then either passes the reply to the fragment's
 * registration parser or shows a server alert.
 */
package com.velsarel.warranty;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.velsarel.R;
import com.velsarel.network.SoapClient;
import com.velsarel.utils.AppUtils;

class CustomerDetailsTask extends AsyncTask<Void, Void, String> {
  String address;
  String city;
  String imei;
  String email;
  final String endpointUrl = "http://rewardapi.example/Getdata.asmx";
  final SignUpFragment host;
  String otherPhone;
  String name;
  final String operationName = "CustomerDetails";
  com.velsarel.utils.LoadingDialog progressDialog;
  String password;
  final String soapAction = "InflLCCIntl/CustomerDetails";
  final String soapNamespace = "http://schemas.xmlsoap.org/soap/envelope/";
  String state;
  String zipCode;

  public CustomerDetailsTask(SignUpFragment host, String imei, String otherPhone,
      String password, String email, String name, String address, String city, String state,
      String zipCode) {
    this.host = host;
    this.imei = imei;
    this.otherPhone = otherPhone;
    this.password = password;
    this.email = email;
    this.name = name;
    this.address = address;
    this.city = city;
    this.state = state;
    this.zipCode = zipCode;
  }

  // Escapes user input placed inside the SOAP body; null stays null.
  private static String xmlEscape(String value) {
    return value == null ? null : TextUtils.htmlEncode(value);
  }

  protected String doInBackground(Void[] params) {
    // Each user field is escaped, so characters such as < and & in an address like A & B become
    // entities (A &amp; B) and cannot break the XML. The remaining tags are sent empty. A null
    // field becomes the literal text null when it is concatenated.
    String envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"InflLCCIntl\"><soapenv:Header/><soapenv:Body><inf:CustomerDetails><inf:OtherPhone>"
        + xmlEscape(this.otherPhone)
        + "</inf:OtherPhone>"
        + "<inf:Password>"
        + xmlEscape(this.password)
        + "</inf:Password>"
        + "<inf:Email>"
        + xmlEscape(this.email)
        + "</inf:Email>"
        + "<inf:Name>"
        + xmlEscape(this.name)
        + "</inf:Name>"
        + "<inf:Address>"
        + xmlEscape(this.address)
        + "</inf:Address>"
        + "<inf:City>"
        + xmlEscape(this.city)
        + "</inf:City>"
        + "<inf:State>"
        + xmlEscape(this.state)
        + "</inf:State>"
        + "<inf:ZipCode>"
        + xmlEscape(this.zipCode)
        + "</inf:ZipCode>"
        + "<inf:MerchantId>Gionee</inf:MerchantId>"
        + "<inf:Gender></inf:Gender>"
        + "<inf:DOB></inf:DOB>"
        + "<inf:Anniversary></inf:Anniversary>"
        + "<inf:BoughtFrom></inf:BoughtFrom>"
        + "<inf:InvoiceNo></inf:InvoiceNo>"
        + "<inf:InvoiceDate></inf:InvoiceDate>"
        + "<inf:InvoiceImage></inf:InvoiceImage>"
        + "<inf:ReferralID></inf:ReferralID></inf:CustomerDetails></soapenv:Body></soapenv:Envelope>";
    // This runs on the worker thread, and the raw reply is returned unchanged to onPostExecute,
    // which treats null as a server failure.
    String soapResult = SoapClient.soapCall(this.endpointUrl, this.soapAction,
        envelope);
    Log.d(SignUpFragment.TAG, "ZZZ result : " + soapResult);
    return soapResult;
  }

  protected void onPostExecute(String result) {
    super.onPostExecute(result);
    // The guard makes sure a dialog that is already closed is not dismissed again.
    if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
      this.progressDialog.dismiss();
    }
    // A non-null reply goes to the fragment's parser, which interprets its content. A null reply
    // produces an alert built from the server-update string.
    if (result != null) {
      this.host.parseRegistrationXml(result);
    } else {
      AppUtils.showAlert(this.host.getActivity(),
          this.host.getResources().getString(R.string.str_server_update), true);
    }
  }

  protected void onPreExecute() {
    super.onPreExecute();
    this.progressDialog = new com.velsarel.utils.LoadingDialog(this.host.getActivity(),
        R.drawable.loader);
    // Back press and outside touches do not close the dialog, so it stays up until onPostExecute
    // dismisses it.
    this.progressDialog.setCancelable(false);
    this.progressDialog.setOnCancelListener(new CustomerDetailsCancelListener(
        this));
    this.progressDialog.show();
  }
}
