/*
 * Opens the URL passed in the "MASS" extra in a WebView with JavaScript enabled and a
 * LinkWebViewClient, or shows a no-internet toast when offline.
 */
package com.velsarel.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.velsarel.R;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.LoadingDialog;

public class Url1 extends Activity {

	LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.news_events);
		WebView web = (WebView) findViewById(R.id.web);
		web.getSettings().setJavaScriptEnabled(true);

		web.setWebViewClient(new LinkWebViewClient(this));

		if (AppUtils.isNetworkAvailable(this)) {
			// The extra must be present; a null value would throw at startsWith.
			String url = getIntent().getStringExtra("MASS");
			if(url.startsWith("http"))
			web.loadUrl(getIntent().getStringExtra("MASS"));
			else
				web.loadUrl("http://"+getIntent().getStringExtra("MASS"));
	
		} else {
			AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection));
		}
		
	  }

}
