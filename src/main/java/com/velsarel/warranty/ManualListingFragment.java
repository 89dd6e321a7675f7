/*
 * Drives a service-center search screen with two routes: a state-then-city picker, and a nearest
 * search from one GPS reading. Tapping the state label opens a dialog over states, and picking a
 * state starts loadCities; the city label then opens a second dialog over cities. Both dialogs
 * share pickerDialog, listAdapter and the filtered lists with the filter watchers and click
 * listeners, so only one picker should be open at a time. A completed choice goes to
 * SearchResultActivity, or, from iv_search, to a fragment tagged "GPS" when it implements
 * LocationOwner.
 */
package com.velsarel.warranty;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.activities.GoogleAnalyticsApp;
import com.velsarel.activities.GpsTracker;
import com.velsarel.activities.HomeActivity;
import com.velsarel.activities.SearchResultActivity;
import com.velsarel.activities.TrackerName;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.FontUtils;
import com.velsarel.utils.LoadingDialog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class ManualListingFragment extends Fragment implements
		OnClickListener {
	private static final String logTag = ManualListingFragment.class
			.getSimpleName();

	private RelativeLayout nearestLayout;
	View rootView;

	/**
	 * Both lists are cleared in onActivityCreated before each state load.
	 */
	ArrayList<String> fetchedStates = new ArrayList<String>();
	ArrayList<String> fetchedCities = new ArrayList<String>();
	/**
	 * Shared by both pickers and read by the watchers and click listeners; each showStatePicker or
	 * showCityPicker call replaces it with the new dialog.
	 */
	Dialog pickerDialog;
	/**
	 * Set by searchNearby from a single GpsTracker reading and then sent to SearchResultActivity.
	 */
	public double latitude;
	public double longitude;

	/**
	 * states and cities are the full lists the pickers show; filteredStates and filteredCities
	 * hold prefix matches, and a null or empty list makes the click listeners use the full list.
	 */
	ArrayList<String> states;
	ArrayList<String> stateMatches;
	TextView stateText;
	ArrayList<String> filteredStates;
	ArrayList<String> cities;
	ArrayList<String> cityMatches;
	TextView cityText;
	ArrayList<String> filteredCities;
	TextView searchView;
	/**
	 * Replaced each time a picker opens and on every filter change, so it refers to the adapter of
	 * the list set last.
	 */
	LabelNameAdapter listAdapter;
	/**
	 * Passed to LocationOwner.onLocationSelected; this class gives it only its initial empty
	 * value.
	 */
	String serviceType = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent container; cities and states start empty below, and the state
		// picker refuses to open until states has entries.
		rootView = inflater.inflate(R.layout.mannual_listing, null);

		nearestLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_nearest);
		nearestLayout.setOnClickListener(this);

		((HomeActivity) getActivity()).setTitleBar(View.INVISIBLE, View.VISIBLE,
				getString(R.string.service_center_locator));
		Typeface custom_font = FontUtils.getTypeface(getActivity());

		cityText = (TextView) rootView.findViewById(R.id.tv_select_city);
		cityText.setTypeface(custom_font);
		stateText = (TextView) rootView.findViewById(R.id.tv_select_state);
		stateText.setTypeface(custom_font);

		TextView tv_nearest = (TextView) rootView
				.findViewById(R.id.lnsc);
		tv_nearest.setTypeface(custom_font);

		searchView = (TextView) rootView.findViewById(R.id.iv_search);
		searchView.setOnClickListener(this);
		stateText.setOnClickListener(this);
		cityText.setOnClickListener(this);

		cities = new ArrayList<String>();
		states = new ArrayList<String>();

		// Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
		// fragment.
		setHasOptionsMenu(true);

		return rootView;

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Shows the Done action whose view onCreateOptionsMenu wired to searchSelected.
		menu.findItem(R.id.action_done).setVisible(true);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Scans every item for action_done and attaches SearchButtonListener to its action view;
		// an item without an action view gets no click handler here.
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getItemId() == R.id.action_done) {
				View view = item.getActionView();
				if (view != null) {
					view.setOnClickListener(new SearchButtonListener(this));
				}
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Checks that both labels have moved off their prompt text, compared ignoring case, then
	 * starts SearchResultActivity with selected_city, selected_state and search=manual; with no
	 * network, or with a prompt still showing, it only shows a toast.
	 */
	public void searchSelected() {
		TextView lblSelectstate = (TextView) rootView
				.findViewById(R.id.tv_select_state);
		String strstate = lblSelectstate.getText().toString();
		if (!lblSelectstate.getText().toString()
				.equalsIgnoreCase("Select State")) {
			TextView lblSelectcity = (TextView) rootView
					.findViewById(R.id.tv_select_city);
			if (!lblSelectcity.getText().toString()
					.equalsIgnoreCase("Select City")) {
				String strcity = lblSelectcity.getText().toString();
				if (AppUtils.isNetworkAvailable(getActivity())) {
					Intent in = new Intent(getActivity(),
							SearchResultActivity.class);
					in.putExtra("selected_city", strcity);
					in.putExtra("selected_state", strstate);
					in.putExtra("search", "manual");
					startActivity(in);
				} else {
					Toast.makeText(
							getActivity(),
							getString(R.string.msg_network_error),
							Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(
						getActivity(),
						getString(R.string.select_city),
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(getActivity(),
					getString(R.string.select_state),
					Toast.LENGTH_SHORT).show();
		}

	}

	LoadingDialog loadingDialog = null;

	private String waitMessage = "Please wait...";

	/**
	 * Shows a non-cancelable loader first, and each of the four outcomes below dismisses it: no
	 * network, location off, a reading of exactly (0, 0) taken as no fix, or a fix sent to
	 * SearchResultActivity with lat, lon and search=auto.
	 */
	private void searchNearby() {
		loadingDialog = new LoadingDialog(getActivity(), R.drawable.loader);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		if (AppUtils.isNetworkAvailable(getActivity())) {
			GpsTracker location = new GpsTracker(getActivity());
			if (location.canGetLocation()) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				// GPS is stopped right after one reading, so this is a single fix, not ongoing
				// tracking.
				location.stopUsingGps();
				if (latitude == 0 && longitude == 0) {
					Toast.makeText(
							getActivity(),
							getString(R.string.msg_unable_to_fetch_your_current_location),
							Toast.LENGTH_LONG).show();
					loadingDialog.dismiss();
				} else {
					Intent in = new Intent(getActivity(),
							SearchResultActivity.class);
					in.putExtra("lat", latitude);
					in.putExtra("lon", longitude);
					in.putExtra("search", "auto");
					loadingDialog.dismiss();
					startActivity(in);
				}
			} else {
				loadingDialog.dismiss();
				// With location off, the loader is closed before the tracker is asked to open
				// location settings.
				location.requestLocationSettings();
			}

		} else {
			Toast.makeText(getActivity(),
					getString(R.string.msg_network_error),
					Toast.LENGTH_LONG).show();
			loadingDialog.dismiss();
		}

	}

	/**
	 * Runs StateListTask for this fragment; onActivityCreated calls it only when the network is
	 * up.
	 */
	public void loadStates() {
		StateListTask stateTask = new StateListTask(ManualListingFragment.this);
		stateTask.execute();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Tracker t = ((GoogleAnalyticsApp) getActivity().getApplication())
				.getTracker(TrackerName.APP_TRACKER);
		t.setScreenName(getString(R.string.Find_Service_screen));
		t.send(new HitBuilders.ScreenViewBuilder().build());
		if (AppUtils.isNetworkAvailable(getActivity())) { // On Network
			// Both fetched lists are emptied before a new state load starts.
			fetchedStates.clear();
			fetchedCities.clear();
			loadStates();
		} else {
			AppUtils.showToast(
					getActivity(),
					getActivity().getResources().getString(
							R.string.msg_network_error));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}

	// Select State Dialog


	public void showStatePicker(TextView v) {

		// Any exception while building the dialog is printed and swallowed, which leaves no picker
		// open.
		try {
			pickerDialog = new Dialog(getActivity(),
					R.style.ThemeDialogCustom);
			// The state and city pickers share the select_state layout, so the watchers read
			// tv_Name and android.R.id.list the same way for both.
			pickerDialog.setContentView(R.layout.select_state);
			EditText tv_selectState = (EditText) pickerDialog
					.findViewById(R.id.tv_Name);
			tv_selectState.setHint(getString(R.string.select_state));
			Typeface custom_font = FontUtils.getTypeface(getActivity());
			tv_selectState.setTypeface(custom_font);
			ListView lv = (ListView) pickerDialog
					.findViewById(android.R.id.list);
			listAdapter = new LabelNameAdapter(this, states);
			listAdapter.notifyDataSetChanged();
			// The adapter is set before the watcher is added, so the full states list shows until
			// the first keystroke replaces it.
			lv.setAdapter(listAdapter);
			((EditText) pickerDialog.findViewById(R.id.tv_Name))
					.addTextChangedListener(new StateFilterWatcher(this, lv));

			lv.setOnItemClickListener(new ListingStateItemClickListener(this, v));
			pickerDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * Runs CityListTask for the given state; ListingStateItemClickListener calls it after a state
	 * tap.
	 */
	public void loadCities(String state) {
		CityListTask stateTask = new CityListTask(this, state);
		stateTask.execute();

	}

	/**
	 * Mirrors showStatePicker over cities, using CityFilterWatcher and CityItemClickListener; it
	 * opens with whatever cities holds at the time of the call.
	 */
	public void showCityPicker(TextView v) {

		try {
			pickerDialog = new Dialog(getActivity(),
					R.style.ThemeDialogCustom);
			pickerDialog.setContentView(R.layout.select_state);
			EditText tv_selectCity = (EditText) pickerDialog
					.findViewById(R.id.tv_Name);
			tv_selectCity.setHint(getString(R.string.select_city));
			Typeface custom_font = FontUtils.getTypeface(getActivity());
			tv_selectCity.setTypeface(custom_font);
			ListView lv = (ListView) pickerDialog
					.findViewById(android.R.id.list);
			listAdapter = new LabelNameAdapter(this, cities);
			lv.setAdapter(listAdapter);
			((EditText) pickerDialog.findViewById(R.id.tv_Name))
					.addTextChangedListener(new CityFilterWatcher(this, lv));

			lv.setOnItemClickListener(new CityItemClickListener(this, v));
			pickerDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_nearest :
				searchNearby();
				break;
			case R.id.tv_select_state :
				// Opening the state picker resets the city label to its prompt, so a city chosen
				// under the previous state is not kept.
				if (states.size() > 0) {
					((TextView) rootView.findViewById(R.id.tv_select_city)).setText(getString(R.string.select_city));
					
					stateMatches = new ArrayList<String>();
					// Drop any filter left from an earlier opening of the picker
					filteredStates = new ArrayList<String>();
					showStatePicker((TextView) rootView.findViewById(R.id.tv_select_state));
				} else {
					AppUtils.showToast(
							getActivity(),
							getString(R.string.msg_state_not_found));
				}
				

				break;

			case R.id.tv_select_city:
				// The city picker opens only once the state label no longer reads exactly "Select
				// State".
				if(((TextView)rootView.findViewById(R.id.tv_select_state)).getText().toString().equals("Select State")){
         AppUtils.showToast(getActivity(),
					getString(R.string.Please_select_the_state_first));
				}else{

				
				cityMatches = new ArrayList<String>();
				// Both filters are reset, so the city picker starts unfiltered and no state filter
				// from an earlier pick stays behind.
				filteredStates = new ArrayList<String>();
				filteredCities = new ArrayList<String>();
				showCityPicker((TextView) rootView.findViewById(R.id.tv_select_city));
				}

				break;

			case R.id.iv_search :
				// Same prompt checks as searchSelected but with different toast strings; the
				// GPS-tagged fragment is looked up only when both pass.
				TextView lblSelectstate = (TextView) rootView
						.findViewById(R.id.tv_select_state);
				String strstate = lblSelectstate.getText().toString();
				if (!lblSelectstate.getText().toString()
						.equalsIgnoreCase("Select State")) {
					TextView lblSelectcity = (TextView) rootView
							.findViewById(R.id.tv_select_city);
					if (!lblSelectcity.getText().toString()
							.equalsIgnoreCase("Select City")) {

						Fragment fragment = getFragmentManager()
								.findFragmentByTag("GPS");
						// The selection is passed on if the returned fragment implements
						// LocationOwner. Otherwise this click searches as Done does.
						if (fragment instanceof LocationOwner) {
							((LocationOwner) fragment)
									.onLocationSelected(
											((TextView) rootView
													.findViewById(R.id.tv_select_state))
													.getText().toString(),
											((TextView) rootView
													.findViewById(R.id.tv_select_city))
													.getText().toString(),
											serviceType);

							// Pops this fragment off the activity's back stack after handing over
							// the selection.
							getActivity().getSupportFragmentManager().popBackStack();
						} else {
							searchSelected();
						}

					} else {
						AppUtils.showToast(getActivity(), getString(R.string.msg_select_city));
					}

				} else {
					AppUtils.showToast(getActivity(), getString(R.string.msg_select_state));
				}

				break;

		}
	}
}
