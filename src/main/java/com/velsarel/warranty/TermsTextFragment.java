/*
 * Shows the terms and conditions screen. It inflates the browser layout holding a WebView and sets
 * the home activity's title bar. When a network is available it starts TermsLoadTask with this
 * fragment; otherwise it only shows an internet error toast. Each view creation also sends a
 * screen view to the application's tracker, and onStart and onStop report activity start and stop
 * to Google Analytics.
 */
package com.velsarel.warranty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velsarel.R;
import com.velsarel.activities.GoogleAnalyticsApp;
import com.velsarel.activities.HomeActivity;
import com.velsarel.activities.TrackerName;
import com.velsarel.utils.AppUtils;

public class TermsTextFragment extends android.support.v4.app.Fragment {
	View rootView;
	WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.browser, null);
		((HomeActivity) getActivity())
				.setTitleBar(View.INVISIBLE, View.VISIBLE,
						getString(R.string.terms_and_conditions));
		webView = (WebView) rootView.findViewById(R.id.WebView_browser);
		// Offline, the load is not started at all, and nothing in this class retries it later.
		if (AppUtils.isNetworkAvailable(getActivity()))
			new TermsLoadTask(this).execute();
		else
			AppUtils.showToast(getActivity(), getActivity().getResources().getString(
					R.string.str_internet_error));
				// The application must be a GoogleAnalyticsApp for this cast; the screen view is
				// sent whether or not the load started.
				com.google.android.gms.analytics.Tracker t = ((GoogleAnalyticsApp) getActivity()
						.getApplication()).getTracker(TrackerName.APP_TRACKER);
		
				t.setScreenName(getString(R.string.Terms_and_Condition_Screen));
				t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		return rootView;
	}
	@Override
	public void onStart() {
		super.onStart();
		// Google Analytics
		com.google.android.gms.analytics.GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Google Analytics
		com.google.android.gms.analytics.GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}

}
