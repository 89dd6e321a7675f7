/*
 * Sends a bodiless POST to the URL with a new DefaultHttpClient, reads the whole response body
 * into a string, shuts that client down and returns the string. Errors are only logged or printed,
 * so the caller gets null instead of an exception. Because is and json are static, concurrent
 * calls can overwrite each other's values.
 */
package com.velsarel.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * Creates and handles the http request
 */
public class TextFetcher {
    /**
     * These fields are static and shared by all instances; each fetch clears them first, so a
     * failed fetch returns null.
     */
    static InputStream is = null;
    static JSONObject jObj = null;
    static String json = "";


    public String fetch(String url) {
        // Making HTTP request
        is = null;
        json = null;

        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost(url);

            // If this throws, is stays null, the InputStreamReader constructor below throws
            // NullPointerException and json stays null.
            HttpResponse response = httpClient.execute(httppost);
            is = response.getEntity().getContent();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // read the response body into a string
        try {

            // Bytes are decoded as ISO-8859-1 whatever charset the server sends, one character per
            // byte.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Every line, the last included, gets a "\n", and readLine drops "\r\n", so
                // "a\r\nb" becomes "a\nb\n".
                sb.append(line + "\n");
            }
            json = sb.toString();

        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        httpClient.getConnectionManager().shutdown();

        return json;
    }
}
