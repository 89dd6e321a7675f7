/*
 * Keeps every link inside the terms WebView and ties the fragment's loading dialog to page loads,
 * creating it on the first page start and dismissing it when a page finishes.
 */
package com.velsarel.warranty;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velsarel.R;
import com.velsarel.utils.LoadingDialog;

class TermsWebViewClient extends WebViewClient {
	final TermsFragment termsFragment;
	
	TermsWebViewClient(TermsFragment fragment) {
		super();
		this.termsFragment = fragment;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		if (termsFragment.loadingDialog != null && termsFragment.loadingDialog.isShowing()) {
			termsFragment.loadingDialog.dismiss();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The dialog is created and shown only while the field is null; dismissing does not clear
		// it, so later page starts do not show it again.
		if (termsFragment.loadingDialog == null) {
			termsFragment.loadingDialog = new LoadingDialog(termsFragment.getActivity(), R.drawable.loader);
			termsFragment.loadingDialog.setCancelable(true);
			termsFragment.loadingDialog.setCanceledOnTouchOutside(true);
			termsFragment.loadingDialog.show();
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Log.e("v" + errorCode, "f" + description + " " + failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Each link is loaded in this same WebView, and returning true stops any other handling of
		// the URL.
		view.loadUrl(url);
		return true;
	}
}
