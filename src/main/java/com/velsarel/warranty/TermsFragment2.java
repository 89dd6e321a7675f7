package com.velsarel.warranty;

import android.content.Context;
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

public class TermsFragment2 extends android.support.v4.app.n {
	View rootView;
	WebView webView;

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.a(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.browser, null);
		((HomeActivity) c())
				.setTitleBar(4, 0,
						a(R.string.terms_and_conditions));
		webView = (WebView) rootView.findViewById(R.id.WebView_browser);
		if (AppUtils.isNetworkAvailable(c()))
			new TermsLoadTask(this).execute();
		else
			AppUtils.showToast(c(), c().getResources().getString(
					R.string.str_internet_error));
				com.google.android.gms.analytics.u t = ((GoogleAnalyticsApp) c()
						.getApplication()).getTracker(TrackerName.APP_TRACKER);
		
				t.a(a(R.string.Terms_and_Condition_Screen));
				t.a(new com.google.android.gms.analytics.p().a());
		return rootView;
	}
	@Override
	public void j() {
		super.j();
		// Google Analytics
		com.google.android.gms.analytics.l.a((Context) c()).a(c());
	}

	@Override
	public void m() {
		super.m();
		// Google Analytics
		com.google.android.gms.analytics.l.a((Context) c()).c(c());
	}

}
