package com.velsarel.network;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Fetches the text of a url with a GET request. <br>
 * 
 */
public class TextRequester {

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
	 * Returns the body after fetching the given url str, an empty String if
	 * the status is not 200, or null if the request fails. <br>
	 * 
	 * @param urlStr
	 *            to fetch
	 * @return the body after fetching the given url str.
	 */

	public String fetchText(String urlStr) {
		String result = "";
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);

			HttpGet request = new HttpGet(urlStr);

			HttpResponse response = httpClient.execute(request);

			switch (response.getStatusLine().getStatusCode()) {
			case HttpStatus.SC_OK:
				// Return the contents received
				result = readStream(response.getEntity().getContent());
				Log.e("response", result);
				System.out.println("Response ::::::: " + result);

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		httpClient.getConnectionManager().shutdown();

		return result;
	}
}
