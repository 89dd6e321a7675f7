/*
 * Sends the device IMEI to a SOAP ValidateIMEI service in the background and hands the raw reply
 * to the SplashActivity for parsing. If SoapClient returns null, a device flag is set in Prefs and
 * AppUtils.goHome is called with the activity instead.
 */
package com.velsarel.activities;

import android.os.AsyncTask;

import com.velsarel.network.SoapClient;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.Prefs;

/**
 * Validate IMEI with server.
 *
 */
class ImeiValidationTask extends AsyncTask<Void, Void, String> {
    private String imei;
    final String soapAction = "InflLCCIntl/ValidateIMEI";
    final String soapMethod = "ValidateIMEI";
    final String soapEnvelopeNamespace = "http://schemas.xmlsoap.org/soap/envelope/";
    final String serviceUrl = "http://rewardapi.acmefone.example/Getdata.asmx";
    final SplashActivity activity;
    public ImeiValidationTask(SplashActivity activity, String imei) {
        this.activity = activity;
        this.imei = imei;

    }

    @Override
    protected String doInBackground(Void... params) {
        

        // The body is built by string concatenation with the IMEI inserted as-is and a fixed
        // merchant ID.
        String soapBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"InflLCCIntl\"><soapenv:Header/><soapenv:Body><inf:ValidateIMEI><inf:IMEI>"
                + imei
                + "</inf:IMEI><inf:MerchantId>Acmefone</inf:MerchantId></inf:ValidateIMEI></soapenv:Body></soapenv:Envelope>";
        // soapCall runs its blocking request on this background thread; its null result tells
        // onPostExecute that validation could not be done.
        return SoapClient.soapCall(serviceUrl, soapAction, soapBody);

    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        if (response != null) {
            activity.parseValidationResponse(response);
        } else {
            // Without a reply, no validation parsing happens: the flag is set to true and the user
            // is routed on through goHome.
            Prefs.setNonGionee(activity, true);
            AppUtils.goHome(activity);

        }
    }

}
