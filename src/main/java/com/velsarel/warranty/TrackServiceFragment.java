/*
 * Lets a user look up the status of a service job by device IMEI, by job sheet number, or both.
 * onCreateView wires up the input fields, tooltip icons and submit button. onClick validates the
 * input and picks a lookup: trackStatus sends the IMEI alone to WoListFetcher, while
 * queryWorkOrder sends the job sheet number, with or without the IMEI, to WoDateFetcher. Both
 * build the same status URL, show a cancelable loading dialog and run the fetch on a new thread,
 * leaving result handling to those runnables. onSubmit and showEtdDialog are public entry points
 * that act on a status code and a completion time.
 */
package com.velsarel.warranty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.activities.GoogleAnalyticsApp;
import com.velsarel.activities.HomeActivity;
import com.velsarel.activities.TrackerName;
import com.velsarel.network.TextRequester;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.FontUtils;
import com.velsarel.utils.LoadingDialog;
import com.velsarel.utils.Prefs;


public class TrackServiceFragment extends android.support.v4.app.Fragment implements
		View.OnClickListener {

	View rootView;
	String lastWoStatus;
	String lastCompletionTime;
	String lastEtd;
	String statusResultKey = "GetWOStatusResult";
	String deliveryDate = "";
	/**
	 * These fields are package-private so the job sheet and IMEI listeners in this package can
	 * read and clear them. Both are assigned in onCreateView.
	 */
	EditText jobSheetEditText;
	EditText imeiEditText;
	TextView trackServiceView;
	TextView submitView;
	TelephonyManager telephonyManager;
	ImageView tooltipIcon;
	ImageView jobSheetTooltipIcon;

	/*
	 * Disables the view for a second to prevent repeated clicks.
	 */
	private void disableTemporarily(View view) {
		view.setEnabled(false);
		// The same view is passed so the runnable re-enables exactly the one disabled here. A tap
		// within that second reaches no handler, because a disabled view does not deliver clicks.
		view.postDelayed(new EnableViewRunnable(this, view), 1000);
	}

	public void initFocusListeners() {

		imeiEditText.setOnFocusChangeListener(new TrackImeiFocusListener(this));

		jobSheetEditText
				.setOnFocusChangeListener(new JobSheetFocusListener(this));
	}

	public void initTextWatchers() {
		imeiEditText.addTextChangedListener(new TrackImeiTextWatcher(this));
		jobSheetEditText.addTextChangedListener(new JobSheetTextWatcher(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.track_service, null);
		
		// Records a screen view with the app-wide tracker each time the view is created.
		com.google.android.gms.analytics.Tracker t = ((GoogleAnalyticsApp) getActivity().getApplication())
				.getTracker(TrackerName.APP_TRACKER);
		t.setScreenName(getString(R.string.Track_Service_Screen));
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

		((HomeActivity) getActivity()).setTitleBar(View.VISIBLE,
				View.GONE,
				"");
		trackServiceView = (TextView) rootView.findViewById(R.id.trackService);

		trackServiceView.setTypeface(FontUtils.getTitleTypeface(getActivity()));
		telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		tooltipIcon = (ImageView) rootView.findViewById(R.id.iv_tooltip);
		tooltipIcon.setOnClickListener(this);
		jobSheetTooltipIcon = (ImageView) rootView
				.findViewById(R.id.iv_tooltip_jobsheet);
		jobSheetTooltipIcon.setOnClickListener(this);
		imeiEditText = (EditText) rootView.findViewById(R.id.et_Ime);
		imeiEditText.setTypeface(FontUtils.getTextTypeface(getActivity()));
		// The IMEI field is prefilled with the device ID only when the telephony service and the
		// ID both exist and a stored preference flag is not set.
		if (telephonyManager != null
				&& telephonyManager.getDeviceId() != null
				&& !Prefs.readFlag(getActivity(), "nongionee")) {
			imeiEditText.setText(telephonyManager.getDeviceId());
		}
		jobSheetEditText = (EditText) rootView.findViewById(R.id.et_jobsheetno);
		InputFilter[] filters = new InputFilter[1];
		// AllCaps upper-cases typed letters, so gc1234 becomes GC1234 and passes the GC prefix
		// checks in onClick and onSubmit.
		filters[0] = new InputFilter.AllCaps();
		jobSheetEditText.setFilters(filters);

		jobSheetEditText.setTypeface(FontUtils.getTextTypeface(getActivity()));
		submitView = (TextView) rootView.findViewById(R.id.iv_sumbit);
		submitView.setTypeface(FontUtils.getTitleTypeface(getActivity()));
		submitView.setOnClickListener(this);

		// Both init calls dereference imeiEditText and jobSheetEditText, so they must come after
		// those fields are found above. Called earlier, they would throw a NullPointerException.
		initFocusListeners();
		initTextWatchers();
		return rootView;
	}

	public void showMessage(String strMessage) {
		// The dialog ignores back press. The OK button is how a user closes it, since an
		// AlertDialog button dismisses its dialog after the click.
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setMessage(strMessage)
				.setCancelable(false)
				.setPositiveButton(
						TrackServiceFragment.this.getString(R.string.str_ok),
						new CancelDialogListener());
		b.create().show();
	}

	public void trackStatus(String imei, String jobSheet) {
		LoadingDialog progressDialog = new LoadingDialog(getActivity(),
				R.drawable.loader);
		// The user can cancel this dialog by back press or an outside touch. The dialog is also
		// handed to the fetcher running on the new thread.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.show();
		// Uri.encode escapes each value so characters such as & or spaces cannot split the query;
		// for example, GC 12 becomes GC%2012. An empty job sheet leaves strWorkorderNo blank, so
		// only strSerialNo carries a value.
		String url = "http://api.service-desk.example/Service.svc//GetWOStatus?strUID=YOUR_USER_ID&strPwd=YOUR_PASSWORD&strReqKey=YOUR_REQUEST_KEY&strWorkorderNo="
				+ Uri.encode(jobSheet) + "&strMobileNo=&strSerialNo=" + Uri.encode(imei);
		TextRequester textRequester = new TextRequester();

		new Thread(new WoListFetcher(this, textRequester, url,
				progressDialog)).start();
	}

	public void showTooltip(String message) {
		Dialog dialog = new Dialog(getActivity(),
				R.style.ThemeDialogCustom);
		dialog.setContentView(R.layout.dialogtooltip);
		TextView statusView = (TextView) dialog.findViewById(R.id.tv_status);
		statusView.setText(message);
		statusView.setTypeface(FontUtils.getTextTypeface(getActivity()));
		dialog.show();
		dialog.findViewById(R.id.dialogForgotPassword_btn_ok)
				.setOnClickListener(
						new DismissDialogListener(dialog));
	}

	/**
	 * Builds the same status URL as trackStatus but hands the response to WoDateFetcher. onClick
	 * calls it with an empty IMEI, and onSubmit calls it with the entered IMEI.
	 */
	public void queryWorkOrder(String imei, String jobSheet) {
		LoadingDialog progressDialog = new LoadingDialog(getActivity(),
				R.drawable.loader);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.show();
		String url = "http://api.service-desk.example/Service.svc//GetWOStatus?strUID=YOUR_USER_ID&strPwd=YOUR_PASSWORD&strReqKey=YOUR_REQUEST_KEY&strWorkorderNo="
				+ Uri.encode(jobSheet)
				+ "&strMobileNo=&strSerialNo="
				+ Uri.encode(imei);
		TextRequester textRequester = new TextRequester();

		new Thread(new WoDateFetcher(this, textRequester, url,
				progressDialog)).start();
	}

	/**
	 * Acts on a status code string. With a network, a code containing 1 starts a lookup and one
	 * containing 3 shows the invalid-IMEI toast; any other code does nothing, and null shows a
	 * network error. Because the checks run in order, 13 takes the 1 branch.
	 */
	public void onSubmit(String strMessage) {
		if (AppUtils.isNetworkAvailable(getActivity()))
			if (strMessage != null) {
				if (strMessage.contains("1")) {
					// A job sheet that starts with GC and has at most 15 characters is queried
					// together with the IMEI. Otherwise the IMEI alone is tracked and the job
					// sheet is ignored.
					if ((jobSheetEditText
							.getText()
							.toString()
							.startsWith("GC"))
							&& (jobSheetEditText
									.getText().toString().length() <= 15))
						queryWorkOrder(imeiEditText.getText()
								.toString(), jobSheetEditText
								.getText().toString());
					else {
						trackStatus(imeiEditText.getText()
								.toString(), "");
					}
				} else if (strMessage.contains("3")) {
					Toast.makeText(getActivity(), getString(R.string.invalid_imei),Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(),getString(R.string.msg_network_error),Toast.LENGTH_SHORT).show();
			}
		else
			AppUtils.showToast(getActivity(),getActivity().getResources().getString(
					R.string.msg_network_error));
	}

	/**
	 * The value must contain T, and the time part must have at least five characters, or the split
	 * or substring throws. For 10:45:30 after the T, time becomes 10:45.
	 */
	public void showEtdDialog(String completionDateTime, String status) {
		// Expected as "<date>T<time>"
		String splitString[] = completionDateTime.split("T");
		String date = splitString[0];
		String time = splitString[1].substring(0, 5);

		String hourMark = time.substring(0, 2);

		Dialog dialog = new Dialog(getActivity(),
				R.style.ThemeDialogCustom);
		dialog.setContentView(R.layout.dialog_etd);

		TextView statusView = (TextView) dialog.findViewById(R.id.tv_status);
		statusView.setText(Html.fromHtml("<font color='"
				+ getResources().getColor(R.color.black) + "'>"
				+ getString(R.string.status) + "</font>" + status));
		// Date and time are shown only when the date part starts with 20. Any other value shows NA
		// for both.
		if (date.startsWith("20")) {
			((TextView) dialog.findViewById(R.id.tv_date)).setText(Html
					.fromHtml("<font color='"
							+ getResources().getColor(R.color.black)
							+ "'>" + getString(R.string.date)
							+ "</font>" + date));
			((TextView) dialog.findViewById(R.id.tv_time)).setText(Html
					.fromHtml("<font color='"
							+ getResources().getColor(R.color.black)
							+ "'>" + getString(R.string.time)
							+ "</font>" + time));
		} else {
			((TextView) dialog.findViewById(R.id.tv_date)).setText(getString(R.string.date)
					+ "NA ");
			((TextView) dialog.findViewById(R.id.tv_time)).setText(getString(R.string.time)
					+ "NA ");
		}
		dialog.show();
		dialog.findViewById(R.id.dialogForgotPassword_btn_ok)
				.setOnClickListener(
						new DismissDialogOnClickListener(
								dialog));
	}
	@Override
	public void onStart() {
	    super.onStart();

	    // Start and stop are reported to analytics from the fragment's onStart and onStop, so the
	    // two calls stay paired across the fragment's lifecycle.
	    com.google.android.gms.analytics.GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}

	@Override
	public void onStop() {
	    super.onStop();
	    com.google.android.gms.analytics.GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tooltip:
			showTooltip(getString(R.string.msg_get_IMEI));
			break;
		case R.id.iv_sumbit:
			// The button is disabled for one second first, so a quick second tap cannot launch a
			// duplicate request.
			disableTemporarily(v);
			if ((imeiEditText.getText().toString().length() > 0)
					|| (jobSheetEditText.getText()
							.toString().length() > 0)) {
				// When an IMEI is entered, it must be exactly 15 characters even if a valid job
				// sheet is also present. A 14-digit IMEI only shows the invalid-IMEI toast.
				if (this.imeiEditText.getText()
						.toString().length() > 0) {
					if (this.imeiEditText.getText()
							.toString().length() == 15) {
						// When both fields are filled, only the job sheet is sent, because
						// queryWorkOrder gets an empty IMEI.
						if (this.jobSheetEditText.getText()
								.toString().length() > 0) {
							if ((this.jobSheetEditText
									.getText()
									.toString()
									.startsWith("GC"))
									&& (this.jobSheetEditText
											.getText()
											.toString()
											.length() <= 15)) {
								if (AppUtils
										.isNetworkAvailable(getActivity()))
									queryWorkOrder(
											"",
											this.jobSheetEditText
													.getText()
													.toString());
								else {
									AppUtils.showToast(getActivity(),
											getActivity().getResources()
													.getString(
															R.string.msg_network_error));
								}

							} else {
								Toast.makeText(
										getActivity(),
										getString(R.string.msg_invalid_job_sheet_code),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							// An IMEI on its own is tracked through trackStatus once the network
							// check passes.
							if (AppUtils
									.isNetworkAvailable(getActivity())) {
								trackStatus(imeiEditText
										.getText()
										.toString(), "");
							} else
								AppUtils.showToast(
										getActivity(),
										getActivity().getResources()
												.getString(
														R.string.msg_network_error));
						}
					} else {
						Toast.makeText(getActivity(),
								getString(R.string.invalid_imei),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Without an IMEI, the job sheet must start with GC and have at most 15
					// characters. GC1234 passes, while AB1234 or a 16-character GC number shows
					// the invalid-code toast.
					if ((this.jobSheetEditText.getText()
							.toString().startsWith("GC"))
							&& (this.jobSheetEditText
									.getText().toString()
									.length() <= 15)) {
						if (AppUtils.isNetworkAvailable(getActivity()))
							queryWorkOrder("",this.jobSheetEditText
											.getText().toString());
						else
							AppUtils.showToast(getActivity(),getActivity()
									.getResources()
									.getString(R.string.msg_network_error));
					} else {
						Toast.makeText(
								getActivity(),
								getString(R.string.msg_invalid_job_sheet_code),
								Toast.LENGTH_SHORT).show();
					}

				}

			} else
				Toast.makeText(getActivity(), getString(R.string.msg_plz_enter_imei_job_no),Toast.LENGTH_SHORT).show();
			break;

		case R.id.iv_tooltip_jobsheet:
			showTooltip(getString(R.string.Job_sheet_number_should_start_with_GC));
			break;
		}
	}

}
