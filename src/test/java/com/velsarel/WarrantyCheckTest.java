/*
 * Tests the warranty screen opened from Home's tile. verdict() types an IMEI, taps Submit and
 * reads the text of the dialog the check ends in. The verdict depends on the device's activation
 * date in the backend and on today's date, so the first test moves the registered device's date to
 * a month back.
 */
package com.velsarel;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.velsarel.activities.HomeActivity;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7: check warranty, from the Home tile; the rule runs on the real clock against the stand-in. */
public class WarrantyCheckTest extends AppTestCase {

	private Fragment screen;

	private void open() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		home.findViewById(R.id.iv_check_warrenty).performClick();
		idle();
		screen = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** Types the IMEI, taps Submit and returns the text of the verdict dialog. */
	private String verdict(String imei) {
		((TextView) screen.getView().findViewById(R.id.et_Ime)).setText(imei);
		screen.getView().findViewById(R.id.iv_sumbit).performClick();
		idle();
		// This is the latest dialog, so a check that only toasts would return an earlier dialog's
		// text. The last test checks that case on its own.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void deviceActivatedThisYearIsUnderWarranty() throws Exception {
		// a month before today, so that the rule's answer does not change with the date
		for (JSONObject device : backend.devices) {
			if (device.getString("imei").equals(REGISTERED_IMEI)) {
				// LocalDate's toString gives yyyy-MM-dd, the form activationDate is stored in.
				device.put("activationDate", LocalDate.now().minusMonths(1).toString());
			}
		}
		open();
		assertEquals(REGISTERED_IMEI, ((TextView) screen.getView().findViewById(R.id.et_Ime)).getText().toString());
		assertEquals(app.getString(R.string.msg_under_warranty), verdict(REGISTERED_IMEI));
	}

	@Test
	public void expiredNotActivatedUnknownAndWrongLengthEachSaySo() {
		open();
		// Three outcomes from the backend: a device out of warranty, a device of the maker that
		// was never activated, and an IMEI the backend does not count as the maker's, which shows
		// invalid_imei.
		assertEquals(app.getString(R.string.your_phone_is_not_under_warranty), verdict("356981072345672"));
		assertEquals(app.getString(R.string.msg_phone_not_activated), verdict(NEW_IMEI));
		assertEquals(app.getString(R.string.invalid_imei), verdict(OTHER_IMEI));

		// A 13-digit IMEI is refused before any request is made: only a toast, and the latest
		// dialog is still this one.
		Dialog last = ShadowDialog.getLatestDialog();
		((TextView) screen.getView().findViewById(R.id.et_Ime)).setText("3569810712345");
		screen.getView().findViewById(R.id.iv_sumbit).performClick();
		idle();
		assertEquals(app.getString(R.string.invalid_imei), ShadowToast.getTextOfLatestToast());
		assertEquals(last, ShadowDialog.getLatestDialog());
	}
}
