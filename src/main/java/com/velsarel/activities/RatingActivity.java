/*
 * Lets the user rate either a specific service center or a default target, and submits the rating
 * over the network. onCreate picks one of two layouts from the "rated" flag and the stored entity
 * code. If both are set, it shows the service-center scroll view and starts ServiceCenterLoadTask;
 * otherwise it shows the default layout. Rating bar changes go through listener classes, and
 * onClick starts RatingSubmitTask. handleRatingResponse then reads the server reply. The source
 * field, set when the intent carries "comefrom", decides whether leaving the screen opens
 * HomeActivity or just finishes.
 */
package com.velsarel.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.bean.Product;
import com.velsarel.network2.RatingSubmitTask;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingActivity extends Activity implements View.OnClickListener {

	TextView serviceCenterView, contactNameView, contactNumberView,
			addressView, rateTextView;
	TextView submitView, cancelView, emailView, mobileView;
	EditText commentsEdit;
	RatingBar ratingBar, ratingBarDefault;
	/**
	 * Current star value, starting at 5. It is truncated to an int when submitted, so 4.5 is sent
	 * as "4".
	 */
	float rating = 5f;
	String[] ratingValues;
	Product serviceCenter;
	String entityCode;
	TextView rateTextDefaultView, serviceCenterLocatorView;
	TextView submitDefaultView, cancelDefaultView;
	EditText commentsDefaultEdit;
	LinearLayout defaultLayout;
	ScrollView scrollView;
	/**
	 * An empty string means a normal launch; any non-empty value makes exits go to HomeActivity
	 * instead of finishing.
	 */
	String source = "";

	private void hideKeyboard() {
		// Only hide the keyboard when a view has focus
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), 0);
		}

	}

	/**
	 * Prepares the default layout by setting its heading text and attaching the label-updating
	 * listener to the default rating bar.
	 */
	public void initRatingBar() {
		serviceCenterLocatorView.setText(getString(R.string.Rate_GCare));
		ratingBarDefault
				.setOnRatingBarChangeListener(new RatingLabelChangeListener(
						this));
	}

	/**
	 * Fills the detail views from a loaded service center, or shows a server-update toast when it
	 * is null.
	 */
	public void showServiceCenter(Product serviceCenter) {

		if (serviceCenter != null) {
			serviceCenterView.setText(serviceCenter.getName());
			contactNameView.setText(serviceCenter.getContactPerson());
			// An empty mobile number hides its view (GONE) rather than showing a blank line; the
			// contact number below is handled the same way.
			if (!serviceCenter.getMobileNumber().equals("")) {
				mobileView.setVisibility(View.VISIBLE);
				mobileView.setText(serviceCenter.getMobileNumber());
			} else {
				mobileView.setVisibility(View.GONE);
			}
			if (!serviceCenter.getContactNumber().equals("")) {
				contactNumberView.setVisibility(View.VISIBLE);
				contactNumberView.setText(serviceCenter.getContactNumber());
			} else {
				contactNumberView.setVisibility(View.GONE);
			}

			addressView.setText(serviceCenter.getAddress());

			// These listeners receive the service center so a tap can act on its numbers.
			contactNumberView.setOnClickListener(new ContactNumberClickListener(this,
					serviceCenter));
			mobileView.setOnClickListener(new MobileNumberClickListener(this,
					serviceCenter));

		} else {
			Toast.makeText(this,
					getResources().getString(R.string.str_server_update),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Expects a JSON reply with "status" and "result". A case-insensitive "success" clears the
	 * rated flag, confirms with a toast, then leaves the screen. Any other status shows the status
	 * and result text and stays. Unparseable JSON shows the server-update toast.
	 */
	public void handleRatingResponse(String result) {

		if (result != null && !result.equals("")) {
			try {
				JSONObject jObject = new JSONObject(result);
				String response = jObject.optString("result");
				String status = jObject.optString("status");
				if (status.equalsIgnoreCase("success")) {
					Prefs.setRated(this, false);
					Toast.makeText(this, getString(R.string.Successfully_rated),
							Toast.LENGTH_SHORT).show();
					// Launched from the receiver path, success opens HomeActivity; otherwise this
					// activity just finishes.
					if (!source.equals("")) {
						startActivity(new Intent(this, HomeActivity.class));
					} else
						finish();
				} else
					Toast.makeText(this, status + " " + response,
							Toast.LENGTH_SHORT).show();
			} catch (JSONException je) {
				je.printStackTrace();
				Toast.makeText(this,
						getResources().getString(R.string.str_server_update),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// A null or empty reply leaves the screen the same way, but the error toast is shown
			// only on the finish path.
			if (!source.equals("")) {
				startActivity(new Intent(this, HomeActivity.class));
			} else {
				finish();
				Toast.makeText(
						this,
						getString(R.string.Error_in_submission_please_try_again_later),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows a custom-themed dialog with the contact text. OK hands the dialog and contact to
	 * CallConfirmListener, and Cancel hands the dialog to DialogDismissListener.
	 */
	public void showConfirmDialog(String contact) {
		Dialog dialog = new Dialog(this, R.style.ThemeDialogCustom);
		dialog.setContentView(R.layout.dialog_call);
		TextView textView = (TextView) dialog
				.findViewById(R.id.dialog_forgot_password_first);
		textView.setText(contact);
		dialog.show();
		dialog.findViewById(R.id.dialogForgotPassword_btn_ok)
				.setOnClickListener(
						new CallConfirmListener(this, dialog, contact));
		dialog.findViewById(R.id.dialogForgotPassword_btn_cancel)
				.setOnClickListener(new DialogDismissListener(this, dialog));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.submit:
			if (AppUtils.isNetworkAvailable(this)) {
				// Without a loaded service center, a submit tap does nothing.
				if (serviceCenter != null) {
					// Sends the service center id, the rating as an integer string and the comment
					// text.
					new RatingSubmitTask(this, serviceCenter.getId(), ""
							+ (int) rating, ""
							+ commentsEdit.getText().toString()).execute();
				}
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.msg_network_error),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.cancel:
			if (!source.equals("")) {
				startActivity(new Intent(this, HomeActivity.class));
				hideKeyboard();
			} else
				finish();
			break;

		case R.id.back:
			if (!source.equals("")) {
				startActivity(new Intent(this, HomeActivity.class));
				hideKeyboard();
			} else
				finish();

			// The keyboard is hidden after either branch, including when the activity finishes.
			hideKeyboard();
			break;
		case R.id.submitDefault:
			if (AppUtils.isNetworkAvailable(this)) {
				// The default layout submits against the fixed id "1100" instead of a loaded
				// service center.
				new RatingSubmitTask(this, "1100", "" + (int) rating, ""
						+ commentsDefaultEdit.getText().toString()).execute();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.msg_network_error),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.cancelDefault:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.rating_fragment);
		// Only the presence of the extra matters; its value is not read.
		if (getIntent().hasExtra("comefrom")) {
			source = "Receiver";
		}
		serviceCenterView = (TextView) findViewById(R.id.tvServiceCenter);
		contactNameView = (TextView) findViewById(R.id.tv_contact_name);
		contactNumberView = (TextView) findViewById(R.id.tv_contact_number);
		mobileView = (TextView) findViewById(R.id.tv_mob_number);
		addressView = (TextView) findViewById(R.id.tv_address);
		rateTextView = (TextView) findViewById(R.id.tvRateText);

		submitView = (TextView) findViewById(R.id.submit);
		submitView.setOnClickListener(this);

		cancelView = (TextView) findViewById(R.id.cancel);
		cancelView.setOnClickListener(this);

		commentsEdit = (EditText) findViewById(R.id.et_comments);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);

		ratingValues = getResources().getStringArray(R.array.rating_values);
		serviceCenterLocatorView = (TextView) findViewById(R.id.service_center_locator);
		emailView = (TextView) findViewById(R.id.tv_email);
		findViewById(R.id.back).setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		// default rating part
		submitDefaultView = (TextView) findViewById(R.id.submitDefault);
		submitDefaultView.setOnClickListener(this);
		cancelDefaultView = (TextView) findViewById(R.id.cancelDefault);
		cancelDefaultView.setOnClickListener(this);
		ratingBarDefault = (RatingBar) findViewById(R.id.ratingbarDefault);
		commentsDefaultEdit = (EditText) findViewById(R.id.et_comments_default);
		rateTextDefaultView = (TextView) findViewById(R.id.tvRateTextDefault);
		defaultLayout = (LinearLayout) findViewById(R.id.llDefault);

		entityCode = Prefs.getEntityCode(this, "entityCode");
		// The service-center view needs both the "rated" flag and a non-empty entity code; missing
		// either one falls back to the default layout.
		if (Prefs.readFlag(this, "rated")) {

			if (entityCode != null && !entityCode.equals("")) {
				scrollView.setVisibility(View.VISIBLE);
				defaultLayout.setVisibility(View.GONE);
				new ServiceCenterLoadTask(this).execute();
			} else {
				scrollView.setVisibility(View.GONE);
				defaultLayout.setVisibility(View.VISIBLE);
				initRatingBar();
			}

		} else {
			scrollView.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.VISIBLE);
			initRatingBar();
		}

		// Attached after the layout choice so both rating bars have their own listeners.
		ratingBar
				.setOnRatingBarChangeListener(new RatingChangeListener(this));
	}

}
