/*
 * Main screen holding the toolbar, the navigation drawer and the fragment container. onCreate
 * wires the drawer rows to showFragmentFor, which either swaps a fragment into frame_container or
 * starts another activity. On a fresh start it also starts push registration when no id is stored,
 * then runs LatestJobSheetTask, which reads deviceId from this activity. The push id is kept in a
 * private preferences file together with the app version code, so a version change makes
 * getRegistrationId report no id.
 */
package com.velsarel.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.velsarel.R;
import com.velsarel.prefs.PrefsManager;
import com.velsarel.servicecenter.DrawerAdapter;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.Prefs;
import com.velsarel.warranty.HomeFragment;
import com.velsarel.warranty.ManualListingFragment;
import com.velsarel.warranty.SettingsFragment;
import com.velsarel.warranty.TermsTextFragment;
import com.velsarel.warranty.TrackServiceFragment;
import com.velsarel.warranty.UpdateProfileFragment;
import com.velsarel.warranty.WarrantyCheckFragment;
import com.velsarel.warranty.WriteUsFragment;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * The hub: title bar, drawer and the screens shown in frame_container.
 */
public class HomeActivity extends AppCompatActivity {

	public static final String TAG = HomeActivity.class.getSimpleName();

	DrawerLayout drawerLayout;
	String deviceId;
	GoogleCloudMessaging gcmInstance;
	String regId;
	String senderId = "1043652851982";
	private View logoView;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		logoView = findViewById(R.id.iv_logo);
		titleView = (TextView) findViewById(R.id.tv_title);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		HomeDrawerToggle toggle = new HomeDrawerToggle(this, this, drawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close);
		drawerLayout.addDrawerListener(toggle);
		toggle.syncState();

		String[] titles = getResources().getStringArray(R.array.drawer_titles);
		RecyclerView drawerList = (RecyclerView) findViewById(R.id.drawer_list);
		drawerList.setLayoutManager(new LinearLayoutManager(this));
		drawerList.setAdapter(new DrawerAdapter(titles,
				getResources().getStringArray(R.array.drawer_icons),
				getResources().getStringArray(R.array.drawer_colors),
				new HomeDrawerClickListener(this, titles)));

		// Must be set before LatestJobSheetTask runs, because that task builds its request from
		// this field.
		deviceId = AppUtils.getDeviceId(this);
		// A recreated activity already has its fragment restored, so this block runs only on the
		// first creation; without the check, HomeFragment would be added twice and the tasks would
		// run again.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frame_container, new HomeFragment()).commit();
			// getRegistrationId returns "" both when nothing is stored and when the stored id
			// belongs to another app version, so either case triggers a new registration.
			if (getRegistrationId(this).equals("")) {
				new GcmRegisterTask(this).execute();
			}
			new LatestJobSheetTask(this).execute();
			// a pushed message that is a web address opens the page
			String pushed = getIntent().getStringExtra("pushNotification");
			// All three conditions must hold: the notification flag, a non-null message, and a
			// match against the whole WEB_URL pattern; plain text messages open nothing.
			if (getIntent().getBooleanExtra("comesFromNotification", false) && pushed != null
					&& Patterns.WEB_URL.matcher(pushed).matches()) {
				startActivity(new Intent(this, Url1.class).putExtra("MASS", pushed));
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	/**
	 * Shows the logo or the title of the current screen.
	 */
	public void setTitleBar(int logoVisibility, int titleVisibility, String title) {
		logoView.setVisibility(logoVisibility);
		titleView.setVisibility(titleVisibility);
		titleView.setText(title);
	}

	/**
	 * Opens the screen of the drawer row at the given index of drawer_titles.
	 */
	public void showFragmentFor(int position) {
		// Positions 0 to 7 pick a fragment; 8 and every other value start an activity and return
		// before the fragment transaction.
		Fragment fragment;
		switch (position) {
		case 0:
			fragment = new HomeFragment();
			break;
		case 1:
			fragment = new ManualListingFragment();
			break;
		case 2:
			fragment = new TrackServiceFragment();
			break;
		case 3:
			fragment = new WarrantyCheckFragment();
			break;
		case 4:
			fragment = new WriteUsFragment();
			break;
		case 5:
			fragment = new UpdateProfileFragment();
			break;
		case 6:
			fragment = new SettingsFragment();
			break;
		case 7:
			fragment = new TermsTextFragment();
			break;
		case 8:
			startActivity(new Intent(this, RatingActivity.class));
			return;
		// Any position outside 0 to 8, negative ones included, opens NotificationActivity.
		default:
			startActivity(new Intent(this, NotificationActivity.class));
			return;
		}
		// The transaction goes on the back stack, so Back returns to the screen that was shown
		// before.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment)
				.addToBackStack(null).commit();
	}

	SharedPreferences getGcmPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	/**
	 * Looking up the app's own package should always succeed; if it fails, the checked exception
	 * is turned into a RuntimeException.
	 */
	static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The stored push id, or "" when there is none for this version of the app.
	 */
	String getRegistrationId(Context context) {
		SharedPreferences prefs = getGcmPreferences(context);
		// A missing entry reads as Integer.MIN_VALUE. When the stored version differs from the
		// running version code, the stored id is ignored and "" is returned.
		if (prefs.getInt("appVersion", Integer.MIN_VALUE) != getAppVersion(context)) {
			return "";
		}
		return prefs.getString("registration_id", "");
	}

	void storeRegistrationId(Context context, String registrationId) {
		// The id and the current version code are written in one edit, so a later
		// getRegistrationId call checks the id against the version it was saved under.
		getGcmPreferences(context).edit().putString("registration_id", registrationId)
				.putInt("appVersion", getAppVersion(context)).commit();
		// A second copy is kept under REGISTRATION_KEY through PrefsManager.
		PrefsManager.getInstance(context).putString("REGISTRATION_KEY", registrationId);
	}

	/**
	 * Sends the push id with the device's IMEI; returns the server's answer, or null.
	 */
	String registerDeviceOnServer() {
		List<NameValuePair> params = new ArrayList<NameValuePair>(3);
		// Sends the regId field as device_id, so regId must hold the push id before this runs.
		params.add(new BasicNameValuePair("device_id", regId));
		params.add(new BasicNameValuePair("imei", deviceId));
		params.add(new BasicNameValuePair("email", Prefs.getEmail(this, "email")));
		try {
			HttpPost post = new HttpPost("http://www.vendor.example/gcare/admin/centers/registerDevice");
			post.setEntity(new UrlEncodedFormEntity(params));
			// Blocks until the server answers, and Android refuses network calls on the main
			// thread, so call this from a background thread; any failure prints a trace and gives
			// null.
			return EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
