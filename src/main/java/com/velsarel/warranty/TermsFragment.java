/*
 * Shows the terms and conditions page in a WebView with JavaScript and DOM storage on, loading it
 * only when a network is available and otherwise showing a no-connection toast. TermsWebViewClient
 * reads and sets this fragment's loadingDialog to show and hide progress.
 */
package com.velsarel.warranty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velsarel.R;
import com.velsarel.activities.HomeActivity;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.LoadingDialog;

public class TermsFragment extends Fragment {

	WebView webView;
	private View rootView;
	LoadingDialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The host activity must be a HomeActivity, since the title bar call casts without a
		// check.
		rootView = inflater.inflate(R.layout.news_events, null);
		((HomeActivity) getActivity()).setTitleBar(View.INVISIBLE, View.VISIBLE,
				getString(R.string.Terms_Conditions));
		webView = (WebView) rootView.findViewById(R.id.web);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webView.setWebViewClient(new TermsWebViewClient(this));

		if (AppUtils.isNetworkAvailable(getActivity())) {
			webView.loadUrl("http://app-host.example/app/webroot/files/table.html");
		} else {
			AppUtils.showToast(getActivity(),
					getActivity().getResources().getString(R.string.no_internet_connection));
		}
		return rootView;
	}

}
