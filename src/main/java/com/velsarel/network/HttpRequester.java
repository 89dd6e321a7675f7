package com.velsarel.network;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * Singleton that posts requests and reads their responses. <br>
 * 
 */
public class HttpRequester {

	// =========================================================================
	// Constants
	// =========================================================================
	private static final String TAG = HttpRequester.class.getSimpleName();

	// =========================================================================
	// Members
	// =========================================================================
	public static HttpRequester instance = null;

	private String responseBody = null;
	private int statusCode;
	private JSONObject json = null;

	public static HttpRequester getInstance() {
		if (instance == null)
			instance = new HttpRequester();
		return instance;
	}

	private static String readStream(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		return sb.toString();
	}

	/**
	 * Posts the given entity to the url and returns the response parsed as
	 * JSON, or null if the status is not 200 or the request fails. <br>
	 * 
	 * @param urlStr
	 *            to post to
	 * @param entity
	 *            the request entity
	 * @return the response as JSON, or else null.
	 */
	public JSONObject fetchJson(String urlStr, MultipartEntity entity) {
		HttpClient client = new DefaultHttpClient();
		try {
			json = null;
			HttpPost httpPost = new HttpPost(urlStr);
			httpPost.setEntity(entity);
			HttpResponse response = client.execute(httpPost);
			statusCode = response.getStatusLine().getStatusCode();
			switch (statusCode) {
			// Status OK
			case HttpStatus.SC_OK:

				responseBody = readStream(response.getEntity().getContent());
				json = new JSONObject(responseBody);

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		client.getConnectionManager().shutdown();

		return json;
	}

	/**
	 * Posts the given entity to the url and returns the response body, or
	 * null if the status is not 200 or the request fails. <br>
	 * 
	 * @param urlStr
	 *            to post to
	 * @param entity
	 *            the request entity
	 * @return the response body, or else null.
	 */
	public String fetchString(String urlStr, MultipartEntity entity) {
		HttpClient client = new DefaultHttpClient();
		try {
			json = null;
			responseBody = null;
			HttpPost httpPost = new HttpPost(urlStr);
			httpPost.setEntity(entity);
			HttpResponse response = client.execute(httpPost);
			Log.e("responseapp", response.toString());
			statusCode = response.getStatusLine().getStatusCode();
			switch (statusCode) {
			// Status OK
			case HttpStatus.SC_OK:

				// Return the contents received
				responseBody = readStream(response.getEntity().getContent());
				Log.e("responseapp", responseBody);
				json = new JSONObject(responseBody);
				System.out.println("Response ::::::: " + json);

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		client.getConnectionManager().shutdown();

		return responseBody;
	}

}
