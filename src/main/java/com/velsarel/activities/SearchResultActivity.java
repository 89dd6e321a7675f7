/*
 * Finds service centers for a search mode taken from the intent and lists them. onCreate reads
 * "search". "auto" uses the lat/lon extras, and "manual" stores the chosen city and state before
 * starting SearchTask. The task hands its JSON to parseResults, which turns each entry into a
 * Product and fills a ServiceCenterListAdapter. onCreate also reverse-geocodes the stored
 * coordinates to show a current-location line, and hides that line when no address is found.
 */
package com.velsarel.activities;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.bean.Product;
import com.velsarel.servicecenter.ServiceCenterListAdapter;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.FontUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultActivity extends Activity {

	/**
	 * Accumulates parsed entries; parseResults only appends, so a second call adds to the earlier
	 * ones.
	 */
	ArrayList results = new ArrayList();
	private ListView listView;
	private TextView serviceCenterLocatorView;
	private ImageView backButton;
	public double latitude;
	public double longitude;
	private static final String logTag = SearchResultActivity.class
			.getSimpleName();
	TextView locationView;
	String selectedCity;
	String selectedState;
	private double defaultDistance = 0;

	/**
	 * Runs SearchTask with the mode string; the task calls back into this activity with its
	 * results.
	 */
	public void startSearch(String search) {
		SearchTask searchTask = new SearchTask(this, search);
		searchTask.execute();

	}

	/**
	 * Expects an object whose "result" array holds entries with name, contact_person,
	 * contact_number, email, address, latitude and longitude. A missing "result" key is caught by
	 * the outer handler, so nothing is shown.
	 */
	public void parseResults(JSONObject result) {

		try {
			JSONArray resultArray = result.getJSONArray("result");
			if (resultArray.length() > 0) {

				for (int i = 0; i < resultArray.length(); i++) {
					// Each entry is parsed in its own try, so one bad entry (a missing required
					// key or a non-numeric latitude) is skipped and the rest are still listed.
					try {
						JSONObject jObject = resultArray.getJSONObject(i);
						String name = jObject.getString("name");
						String contactPerson = jObject.getString("contact_person");
						String contactNumber = jObject.getString("contact_number");
						String email = jObject.getString("email");
						String address = jObject.getString("address");
						Double distance = null;
						// Distance is optional and stays null when absent; other optional fields
						// use optString and default to "".
						if (jObject.has("distance")) {
							distance = Double.parseDouble(jObject
									.optString("distance"));
						}
						Double lat = Double.parseDouble(jObject
								.getString("latitude"));
						Double lon = Double.parseDouble(jObject
								.getString("longitude"));
						String id = jObject.optString("id");
						String ratings = jObject.optString("ratings");
						String mobileNumber = jObject.optString("mobile_number");

						results.add(new Product(name, contactPerson, contactNumber,
								email, address, distance, lat, lon, id,
								ratings, mobileNumber));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				ServiceCenterListAdapter listAdapter = new ServiceCenterListAdapter(this);
				// The adapter is given itself as its parent adapter before its items are set.
				listAdapter.setParentAdapter(listAdapter);
				listAdapter.setItems(results, results.size());
				listView.setAdapter(listAdapter);
			} else {
				// An empty array gives the no-result toast and leaves the list without an adapter.
				Toast.makeText(this, getString(R.string.msg_no_result_found),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ae) {
			ae.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.manual_list_view);
		Bundle extras = getIntent().getExtras();
		// The "search" extra must be present; a null value would throw at the equals calls below.
		String search = extras.getString("search");
		serviceCenterLocatorView = (TextView) findViewById(R.id.service_center_locator);
		serviceCenterLocatorView.setTypeface(FontUtils.getTypeface(this));
		if (AppUtils.isNetworkAvailable(this)) {
			if (search.equals("auto")) {
				latitude = extras.getDouble("lat");
				longitude = extras.getDouble("lon");
				// Coordinates of exactly 0 are treated as missing, so a search runs only when both
				// are non-zero; for example, lat 0.0 with lon 77.2 starts no search.
				if (!(latitude == 0) && !(longitude == 0))
					new SearchTask(this, search).execute();
				serviceCenterLocatorView.setText(getResources().getString(
						R.string.nearest_service_center));
			} else if (search.equals("manual")) {

				selectedCity = extras.getString("selected_city");
				selectedState = extras.getString("selected_state");
				startSearch(search);
			}
		} else {
			AppUtils.showToast(this,
					getResources().getString(R.string.no_internet_connection));
		}
		locationView = (TextView) findViewById(R.id.tv_location);
		Geocoder geocoder = new Geocoder(this, Locale.getDefault());

		List<Address> addresses = null;

		try {
			// In manual mode latitude and longitude keep their default 0, so the lookup uses those
			// values. An IOException leaves addresses null, which hides the location line.
			addresses = geocoder.getFromLocation(latitude, longitude, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (addresses != null && addresses.size() > 0) {

			// Sub-locality and locality are joined as returned, for example "Andheri Mumbai", with
			// the label in bold through Html.fromHtml.
			String address = "<b>Current Location: </b>"
					+ addresses.get(0).getSubLocality() + " "
					+ addresses.get(0).getLocality();

			locationView.setText(Html.fromHtml(address));
		} else {
			locationView.setVisibility(View.GONE);
		}
		listView = (ListView) findViewById(R.id.list);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new SearchBackListener(this));

	}

}
