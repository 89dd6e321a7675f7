/*
 * Tests the repair-tracking screen opened from Home's tile. The form's two fields are typed,
 * Submit is tapped, and the dialog the look-up ends in is read. The answer comes over the network
 * on another thread, so submit() waits on the loading dialog instead of idling. The last test
 * holds the backend's monitor to keep the answer back until the user has left, and collects any
 * uncaught exception.
 */
package com.velsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.velsarel.activities.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J6: track a repair, from the Home tile. */
public class TrackServiceTest extends AppTestCase {

	/**
	 * The fragment sitting in the frame container after open(); submit() and the tests read its
	 * views.
	 */
	private Fragment screen;

	private void open() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		home.findViewById(R.id.iv_track_service).performClick();
		idle();
		screen = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** Types the fields, taps Submit and returns the dialog the look-up ends in (or the last one). */
	private Dialog submit(String imei, String jobSheet) throws InterruptedException {
		((TextView) screen.getView().findViewById(R.id.et_Ime)).setText(imei);
		((TextView) screen.getView().findViewById(R.id.et_jobsheetno)).setText(jobSheet);
		// Dialogs are compared by identity. If the tap shows no new dialog (an input check that
		// only toasts), there is nothing to wait for, and the earlier dialog is returned.
		Dialog before = ShadowDialog.getLatestDialog();
		screen.getView().findViewById(R.id.iv_sumbit).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		if (loading != before) {
			// Waits until the loader has been both replaced and dismissed, so the returned dialog
			// is the look-up's result, not the loader itself.
			waitUntil(() -> ShadowDialog.getLatestDialog() != loading && !loading.isShowing());
		}
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void imeiShowsTheNewestOrderAndJobSheetShowsThatOrder() throws Exception {
		open();
		// The IMEI field comes prefilled with the registered device's IMEI.
		assertEquals(REGISTERED_IMEI, ((TextView) screen.getView().findViewById(R.id.et_Ime)).getText().toString());
		// newest of Anita's orders: in repair, no delivery date yet, so its ETD
		Dialog etd = submit(REGISTERED_IMEI, "");
		assertEquals("Status: Repair in progress", text(etd, R.id.tv_status));
		assertEquals("Date: 2026-12-20", text(etd, R.id.tv_date));
		assertEquals("Time: 18:00", text(etd, R.id.tv_time));

		// With a job sheet number, the look-up goes by that order instead of the newest one, and a
		// delivered order shows its delivery date.
		Dialog order = submit(REGISTERED_IMEI, "GC2607150001");
		assertEquals("Status: Delivered", text(order, R.id.tv_status));
		assertEquals("Date: 2026-07-17", text(order, R.id.tv_date));
	}

	@Test
	public void eachWrongInputAndAnUnknownHandsetGiveTheirMessage() throws Exception {
		open();
		// Each bad input here only toasts, with no look-up: both fields empty, a 14-digit IMEI,
		// and a job sheet code that fails the form's check. That makes three toasts in all.
		submit("", "");
		assertEquals(app.getString(R.string.msg_plz_enter_imei_job_no), ShadowToast.getTextOfLatestToast());
		submit("35698107123456", "");
		assertEquals(app.getString(R.string.invalid_imei), ShadowToast.getTextOfLatestToast());
		submit("", "JS2607150001");
		assertEquals(app.getString(R.string.msg_invalid_job_sheet_code), ShadowToast.getTextOfLatestToast());
		assertEquals(3, ShadowToast.shownToastCount());

		// An IMEI with no registered owner still ends in a dialog, and its message says the
		// handset is not registered.
		Dialog message = submit(NEW_IMEI, "");
		assertTrue(message.isShowing());
		assertEquals(app.getString(R.string.msg_handset_not_registered),
				text(message, android.R.id.message));
	}

	@Test
	public void leavingBeforeTheAnswerComesDropsIt() throws Exception {
		List<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions on any thread, including the one that handles the late answer, are collected
		// instead of ending the run. The list must be empty at the end.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			// by IMEI (newest order), then by job sheet
			for (String jobSheet : new String[] { "", "GC2607150001" }) {
				open();
				((TextView) screen.getView().findViewById(R.id.et_jobsheetno)).setText(jobSheet);
				Dialog loading;
				// The backend routes each request while holding its own monitor. Holding that
				// monitor here keeps the answer from being built until the click and the back
				// press are both done.
				synchronized (backend) { // the answer waits until the user has left
					screen.getView().findViewById(R.id.iv_sumbit).performClick();
					loading = ShadowDialog.getLatestDialog();
					screen.getActivity().onBackPressed();
				}
				// For both the IMEI path and the job sheet path, the loader must be dismissed and
				// no result dialog may appear after the user has left.
				waitUntil(() -> !loading.isShowing());
				assertTrue(!loading.isShowing());
				assertEquals(loading, ShadowDialog.getLatestDialog());
			}
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals(new ArrayList<Throwable>(), crashes);
	}
}
