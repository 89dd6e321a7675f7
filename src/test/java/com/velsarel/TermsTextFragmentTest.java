/*
 * Opens Home, picks the terms entry from the drawer through SettingsFragmentTest's helper, and
 * inspects what the WebView was given to load. When online, that is exactly the backend's terms
 * HTML; when offline, it is nothing, plus a toast.
 */
package com.velsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.velsarel.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J12: terms and conditions from the home drawer. */
public class TermsTextFragmentTest extends AppTestCase {

	/**
	 * The title is checked before returning, so both tests know the terms screen, not another
	 * drawer entry, is the one open.
	 */
	private WebView openTerms() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		SettingsFragmentTest.openFromDrawer(home, "Terms and Conditions");
		assertEquals(app.getString(R.string.terms_and_conditions),
				((TextView) home.findViewById(R.id.tv_title)).getText().toString());
		return (WebView) home.findViewById(R.id.WebView_browser);
	}

	@Test
	public void termsFromTheBackendAreShown() {
		assertEquals(backend.terms, shadowOf(openTerms()).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void offlineSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// A null last load means the WebView was given no data at all.
		assertNull(shadowOf(openTerms()).getLastLoadDataWithBaseURL());
		assertEquals(app.getString(R.string.str_internet_error), ShadowToast.getTextOfLatestToast());
	}
}
