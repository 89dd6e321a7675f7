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
    public static String soapCall(String URL, String SoapAction, String xml) {
        a.a.a.g.b.g httpClient = new a.a.a.g.b.g();
        a.a.a.j.e httpParameters = httpClient.getParams();
        a.a.a.j.c.c(httpParameters, 10000);
        a.a.a.j.c.a(httpParameters, 15000);
        a.a.a.j.f.a(httpClient.getParams(), true);
        a.a.a.b.b.g httpPost = new a.a.a.b.b.g(URL);
        httpPost.b("soapaction", SoapAction);
        httpPost.b("Content-Type", "text/xml; charset=utf-8");
        String responseString = null;
        try {
            httpPost.a(new a.a.a.f.h(xml));
            a.a.a.b.l rh = new SoapResponseHandler();
            responseString = (String) httpClient.a(httpPost, rh);
            Log.d(TAG, "ZZZ res : " + responseString);
        } catch (Exception ex) {
            Log.v("exception", ex.toString());
        }
        httpClient.r().b();
        return responseString;
    }
}
