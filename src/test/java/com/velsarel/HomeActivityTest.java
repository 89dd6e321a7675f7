/*
 * Robolectric tests of the home screen. Each test builds HomeActivity, taps tiles, drawer rows or
 * icons, and checks which fragment sits in frame_container, what the title bar shows, and which
 * activity or web address was started next. idle() runs the main looper after every tap, so posted
 * fragment transactions and task results land before the assertions.
 */
package com.velsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velsarel.activities.HomeActivity;
import com.velsarel.activities.NotificationActivity;
import com.velsarel.activities.RatingActivity;
import com.velsarel.utils.Prefs;
import com.velsarel.warranty.HomeFragment;
import com.velsarel.warranty.SettingsFragment;
import com.velsarel.warranty.TrackServiceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J3: home and navigation. */
public class HomeActivityTest extends AppTestCase {

	private HomeActivity home;

	private HomeActivity open() {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		return home;
	}

	/**
	 * Looks up whatever fragment currently fills frame_container, so it reflects the latest
	 * replace or back pop.
	 */
	private Fragment screen() {
		return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** Taps the drawer row with this title, as the user does after opening the drawer. */
	private void tapDrawerRow(String title) {
		RecyclerView drawer = (RecyclerView) home.findViewById(R.id.drawer_list);
		// The RecyclerView binds row holders only after measure and layout; laying it out 3000
		// pixels tall gives the rows room to be bound, so findViewHolderForAdapterPosition returns
		// them.
		drawer.measure(0, 0);
		drawer.layout(0, 0, 600, 3000);
		// Starts at position 1 and stops at getItemCount() - 1; each row is matched through the
		// TextView kept in its tag, and a tap happens on every row whose text equals the title.
		for (int i = 1; i <= drawer.getAdapter().getItemCount() - 1; i++) {
			View row = drawer.findViewHolderForAdapterPosition(i).itemView;
			if (title.equals(((TextView) row.getTag()).getText().toString())) {
				row.performClick();
			}
		}
		idle();
	}

	private String nextScreen() {
		Intent next = shadowOf(app).getNextStartedActivity();
		// An explicit intent gives its class name, an intent without a component gives its data
		// string, such as the Facebook page address, and nothing started gives null.
		return next == null ? null : next.getComponent() == null ? next.getDataString()
				: next.getComponent().getClassName();
	}

	@Test
	public void tilesAndDrawerRowsOpenTheirScreensAndSetTheTitleBar() {
		open();
		assertTrue(screen() instanceof HomeFragment);
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_logo).getVisibility());

		home.findViewById(R.id.iv_track_service).performClick();
		idle();
		assertTrue(screen() instanceof TrackServiceFragment);
		// Back must pop the track screen and leave HomeFragment on top again.
		home.onBackPressed();
		idle();
		assertTrue(screen() instanceof HomeFragment);

		tapDrawerRow("Settings");
		assertTrue(screen() instanceof SettingsFragment);
		TextView title = (TextView) home.findViewById(R.id.tv_title);
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals("Settings", title.getText().toString());
		// A titled screen shows tv_title and hides the logo, which is visible on Home.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_logo).getVisibility());

		tapDrawerRow("Rate Us");
		// Rate Us and Notifications start activities instead of swapping fragments, so they are
		// checked through the next started intent.
		assertEquals(RatingActivity.class.getName(), nextScreen());
		tapDrawerRow("Notifications");
		assertEquals(NotificationActivity.class.getName(), nextScreen());
	}

	@Test
	public void rateRowAndSocialIconsOpenTheirPagesOrSayThereIsNoNetwork() {
		open();
		home.findViewById(R.id.llRate).performClick();
		assertEquals(RatingActivity.class.getName(), nextScreen());
		home.findViewById(R.id.iv_facebook).performClick();
		assertEquals("https://www.facebook.com/northwindbrand", nextScreen());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the Twitter tap must start nothing and show msg_network_error
		// instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		home.findViewById(R.id.iv_twitter).performClick();
		assertEquals(null, nextScreen());
		assertEquals(app.getString(R.string.msg_network_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void afterAProfileUpdateThePanelShowsTheIdOrKeepsHomeOpenWithoutOne() throws Exception {
		Prefs.setEmail(app, ANITA);
		Intent updated = new Intent(app, HomeActivity.class).putExtra("comingFrom", "UpdateProfile");
		// With customerId removed from the first seeded customer, the UpdateProfile return keeps
		// HomeFragment; with customerId put back as GN1000001, the uid label reads "Northwind ID
		// :GN1000001".
		backend.customers.get(0).remove("customerId");
		home = Robolectric.buildActivity(HomeActivity.class, updated).setup().get();
		idle();
		assertTrue(screen() instanceof HomeFragment);
		backend.customers.get(0).put("customerId", "GN1000001");
		home = Robolectric.buildActivity(HomeActivity.class, updated).setup().get();
		idle();
		assertEquals("Northwind ID :GN1000001", ((TextView) home.findViewById(R.id.uid)).getText().toString());
	}

	@Test
	public void restrictedModeHidesTheUserPanelAndTheRateRow() {
		// With the non-Gionee flag set, the user panel and the Rate row are gone, while the
		// service-centre tile stays visible.
		Prefs.setNonGionee(app, true);
		open();
		assertEquals(View.GONE, home.findViewById(R.id.llUserInfo).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.llRate).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_service_centers).getVisibility());
	}
}
