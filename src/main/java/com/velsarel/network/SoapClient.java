/*
 * Posts an XML SOAP envelope and returns the reply body as a string, or null on any failure. Each
 * call builds its own client and reads the body through SoapResponseHandler. The connection
 * manager is shut down before the method returns.
 */
package com.velsarel.network;

import android.util.Log;

/**
 * SoapClient
 */
public class SoapClient {

    private static final String TAG = SoapClient.class.getSimpleName();

    /**
     * SOAP Request and Response
     */
    public static String soapCall(String url, String soapAction, String xml) {
        org.apache.http.impl.client.DefaultHttpClient httpClient = new org.apache.http.impl.client.DefaultHttpClient();
        org.apache.http.params.HttpParams httpParameters = httpClient.getParams();
        // Connect timeout is 10000 ms (10 s), and the read timeout on the next line is 15000 ms
        // (15 s).
        org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
        org.apache.http.params.HttpConnectionParams.setSoTimeout(httpParameters, 15000);
        org.apache.http.params.HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);
        org.apache.http.client.methods.HttpPost httpPost = new org.apache.http.client.methods.HttpPost(url);
        httpPost.setHeader("soapaction", soapAction);
        httpPost.setHeader("Content-Type", "text/xml; charset=utf-8");
        String responseString = null;
        try {
            httpPost.setEntity(new org.apache.http.entity.StringEntity(xml));
            org.apache.http.client.ResponseHandler handler = new SoapResponseHandler();
            // The handler reads the body whatever the status, so an error reply's body is returned
            // as is.
            responseString = (String) httpClient.execute(httpPost, handler);
            Log.d(TAG, "ZZZ res : " + responseString);
        } catch (Exception ex) {
            // Timeouts and I/O errors end here and leave responseString null.
            Log.v("exception", ex.toString());
        }
        httpClient.getConnectionManager().shutdown();
        return responseString;
    }
}
