/*
 * Runs the startup checks and sends the user to sign-up or home. onCreate may request runtime
 * permissions first, and checkStartup runs either directly or from onRequestPermissionsResult.
 * checkStartup logs an analytics screen view. When offline, it marks the device "non-gionee" and
 * goes home. Otherwise it delays DelayedStartTask by 2000 ms for signed-up users, or starts
 * ImeiValidationTask. That task's reply reaches parseValidationResponse, which reads an XML
 * envelope holding either JSON or nested XML and chooses the destination from the status code.
 */
package com.velsarel.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.network2.CustomerDetailsTask;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.PermissionUtils;
import com.velsarel.utils.Prefs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SplashActivity extends Activity 
{	
	private static final String logTag = SplashActivity.class.getSimpleName();
	private Handler handler;

	private String imei;

	/**
	 * Static, so the started customer-details task stays reachable after this activity finishes.
	 */
	public static CustomerDetailsTask customerDetailsTask;

	/**
	 * Returns the first direct text child's value, or "" when the node is null, has no children or
	 * has no text child.
	 */
	private final String getTextValue(Node node) 
	{		
		if (node != null && node.hasChildNodes()) 
		{
			Node child = node.getFirstChild();

			while (child != null) 
			{
				if (child.getNodeType() == Node.TEXT_NODE) 
				{
					return child.getNodeValue();
				}

				child = child.getNextSibling();
			}
		}
		return "";
	}

	private void checkStartup() 
	{

		com.google.android.gms.analytics.Tracker tracker = ((GoogleAnalyticsApp) SplashActivity.this
				.getApplication()).getTracker(TrackerName.APP_TRACKER);

		tracker.setScreenName(SplashActivity.this
				.getString(R.string.GCARE_APP_STARTS));
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

		if (!AppUtils.isNetworkAvailable(this))
		{
			Toast.makeText(this,
					getResources().getString(R.string.str_internet_error),
					Toast.LENGTH_LONG).show();

			// With no network, the device is marked non-gionee and home is opened without
			// validation.
			Prefs.setNonGionee(this, true);
			AppUtils.goHome(this);
		} 
		else 
		{
			boolean isSignup = Prefs.readFlag(this, "isSignup");
			// Online, a leftover non-gionee mark is cleared before going further.
			if (Prefs.readFlag(this, "nongionee"))
				Prefs.setNonGionee(this, false);

			if (isSignup) 
			{
				handler = new Handler();
				// A signed-up user waits 2000 ms on the splash before DelayedStartTask runs.
				handler.postDelayed(new DelayedStartTask(this), 2000);
			} 
			else 
			{
				validateImei();
			}
		}
	}

	/**
	 * The result must not be null, because getBytes runs before the try. The text of the first
	 * ValidateIMEIResult element is read first as JSON shaped like
	 * {"ValidateIMEI":{"StatusCode","Status","Email"}}.
	 */
	void parseValidationResponse(String result) 
	{
		Document dom = null;
		int errorStatus = 0;
		String validateImeiStatus = null, imeiEmail = null;
		InputStream is = new ByteArrayInputStream(
				result.getBytes(Charset.forName("UTF-8")));

		try 
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			dom = db.parse(is);
			Element element = (Element) dom
					.getElementsByTagName("ValidateIMEIResult").item(0);
			String jsonString = element.getTextContent();

			try {
				JSONObject jsonParent = new JSONObject(jsonString);
				JSONObject jsonObject = jsonParent.getJSONObject("ValidateIMEI");
				errorStatus = Integer.parseInt(jsonObject.getString("StatusCode"));
				validateImeiStatus = jsonObject.getString("Status");
				imeiEmail = jsonObject.optString("Email");
			} catch (Exception jsone) {
				// The result text is not JSON, so read it as XML instead
				imeiEmail = null;
				try {
					Document doc = null;
					InputStream iStream = new ByteArrayInputStream(
							jsonString.getBytes(Charset.forName("UTF-8")));
					DocumentBuilderFactory docFactory = DocumentBuilderFactory
							.newInstance();
					docFactory.setExpandEntityReferences(false);
					DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
					doc = docBuilder.parse(iStream);

					NodeList nodeList = doc.getElementsByTagName("ValidateIMEI");
					// When several ValidateIMEI elements exist, the last one's values win.
					for (int i = 0; i < nodeList.getLength(); i++) {
						Element line = (Element) nodeList.item(i);
						errorStatus = Integer.parseInt(getChildText(line,
								"StatusCode"));
						validateImeiStatus = getChildText(line, "Status");
						imeiEmail = getChildText(line, "Email");

					}
				} catch (Exception doce) {

					doce.printStackTrace();
				}
			}
		} 
		catch (Exception dome) {
			dome.printStackTrace();
		}

		Log.d(logTag, "ZZZ IMEI statuscode : " + errorStatus);

		// Sign-up needs all three: code 0, the exact status "IMEI Number is valid" and an empty
		// email.
		if (errorStatus == 0 && validateImeiStatus != null
				&& validateImeiStatus.equals("IMEI Number is valid")
				&& imeiEmail.equals("")) 
		{
			if (Prefs.readFlag(this, "nongionee"))
				Prefs.setNonGionee(this, false);
			goToSignUp();
		} 
		else if (errorStatus == 2) 
		{
			Prefs.setNonGionee(this, true);
			AppUtils.goHome(this);
		}

		else if (errorStatus == 1) 
		{
			Prefs.setSignedUp(this, true);
			Prefs.setEmail(getApplicationContext(), imeiEmail);
			AppUtils.goHome(this);
			customerDetailsTask = new CustomerDetailsTask(imeiEmail);
			customerDetailsTask.execute();
		} 
		else 
		{
			Prefs.setNonGionee(this, true);
			AppUtils.goHome(this);
		}
	}

	private void validateImei() 
	{
		imei = AppUtils.getDeviceId(this);
		// A null device id stops startup with an invalid-IMEI alert.
		if (imei != null) 
		{
			new ImeiValidationTask(this, imei).execute();
		} 
		else 
		{
			AppUtils.showAlert(this,
					getResources().getString(R.string.invalid_imei), true);
		}
	}

	private void goToSignUp() 
	{
		startActivity(new Intent(this, SignUpActivity.class));

		// Finishing keeps the splash out of the back stack.
		finish();
	}

	public String getChildText(Element line, String tag) 
	{
		return getTextValue(line.getElementsByTagName(tag).item(0));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		if (PermissionUtils.needsRuntimePermission()) {
			// With permissions missing, startup waits for the permission result; request code 2000
			// is passed to the request.
			if (PermissionUtils.isPermissionApiAvailable()) {
				if (PermissionUtils.hasMissingPermissions(this)) {
					Log.i("GQuestion", "need required permission.");
					PermissionUtils.requestPermissions(this, 2000);
				} else {
					checkStartup();
				}
			} else {
				checkStartup();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (PermissionUtils.isPermissionRequest(requestCode)) {
			// A denied permission closes the app; granting continues with checkStartup.
			if (PermissionUtils.isPermissionDenied(permissions, grantResults)) {
				Log.e("GCare", "onRequestPermissionsResult deny");
				finish();
			} else {
				Log.i("GCare", "onRequestPermissionsResult accept");
				checkStartup();
			}
		}

	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		// Paired with reportActivityStop in onStop so analytics sees this screen's visible period.
		com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

}
