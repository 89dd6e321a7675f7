/*
 * Tests the web page activity, which takes its page from the MASS extra. A page given without a
 * scheme is loaded over http. A loader dialog is shown between the WebView client's page-started
 * and page-finished calls. With no network nothing is loaded, and a toast says so.
 */
package com.velsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.velsarel.activities.Url1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J15: the web page screen. */
public class Url1Test extends AppTestCase {

	private WebView open(String page) {
		Url1 screen = Robolectric.buildActivity(Url1.class, new Intent(app, Url1.class).putExtra("MASS", page))
				.setup().get();
		idle();
		return (WebView) screen.findViewById(R.id.web);
	}

	@Test
	public void pageWithoutSchemeLoadsOverHttpWithTheLoader() {
		WebView web = open("www.example.com");
		assertEquals("http://www.example.com", shadowOf(web).getLastLoadedUrl());
		// the page's progress, as the WebView reports it
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.example.com", null);
		Dialog loader = ShadowDialog.getLatestDialog();
		assertTrue(loader.isShowing());
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.example.com");
		assertFalse(loader.isShowing());
	}

	@Test
	public void offlineSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// A null last loaded URL means no load was even attempted.
		assertNull(shadowOf(open("www.example.com")).getLastLoadedUrl());
		assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
	}
}
