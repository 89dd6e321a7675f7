/*
 * Sends a GET or POST with a JSON content type through the shared HttpClientHolder client and
 * parses the reply body into a JSONObject. request is the only public entry; it escapes spaces,
 * logs the URL and reply when AppFlags.showToasts is set, and turns any exception into a null
 * result, so callers must check for null.
 */
package com.velsarel.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

import android.content.Context;
import android.util.Log;

import com.velsarel.utils.AppFlags;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonClient {
    static JsonClient instance;
    Context context;
    String tag = "com.velsarel.jsonutils";

    private JsonClient(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized, so two threads can each create an instance; the first Context given is
     * kept and later ones are ignored.
     */
    public static JsonClient getInstance(Context context) {
        if (instance == null)
            instance = new JsonClient(context);

        return instance;
    }

    private String executeRequest(String url, HttpClient client, String requestType, JSONObject payload) throws IOException {
        HttpResponse response = null;

        // Any type other than POST or GET, compared case-insensitively, leaves response null, and
        // response.getEntity() then throws NullPointerException, which request turns into null.
        if (requestType.equalsIgnoreCase("POST")) {
            HttpPost post = new HttpPost(url);
            post.setHeader("Content-Type", "application/json");
            if (payload != null) {
                StringEntity input = new StringEntity(payload.toString());

                post.setEntity(input);
            }
            response = client.execute(post);
        } else if (requestType.equalsIgnoreCase("GET")) {
            HttpGet get = new HttpGet(url);
            get.setHeader("Content-Type", "application/json");
            response = client.execute(get);
        }

        return EntityUtils.toString(response.getEntity());
    }

    public JSONObject request(String url, JSONObject json, String requestType) {
        JSONObject returnJSON = null;
        try {

            if (AppFlags.showToasts) Log.i(tag, "URL::" + url);
            // Only spaces are escaped: "a b" becomes "a%20b", and other characters pass through
            // unchanged.
            String returnString = executeRequest(url.replace(" ", "%20"), HttpClientHolder.INSTANCE.getClient(), requestType, json);
            if (AppFlags.showToasts) Log.i(tag, "RESPONSE:::" + returnString);
            returnJSON = new JSONObject(returnString);
        } catch (IOException e) {
            Log.e(tag, "ERROR::" + e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            Log.e(tag, "ERROR::" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(tag, "ERROR::Unknow Error");
            e.printStackTrace();
        }
        return returnJSON;
    }
}
