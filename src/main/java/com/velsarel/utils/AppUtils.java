/*
 * Static helpers for activities: device naming, keyboard and navigation, alerts and toasts,
 * connectivity, email checks, and starting the customer lookup. The toast helpers share one static
 * Toast, so a single-toast call replaces the last one, and showToastIfEnabled reads
 * AppFlags.showToasts on every call. showAlert pairs a non-cancelable dialog with
 * FinishOnClickListener. fetchCustomerDetails hands its arguments to CustomerDetailsTask, which
 * reports back through CustomerDetailsCallback.
 */
package com.velsarel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.activities.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class AppUtils {

	/**
	 * Last toast from showSingleToast, kept so the next call can cancel it before showing its own.
	 */
	private static Toast toast = null;

	/**
	 * Avoids repeating the maker: manufacturer "abc" with model "abc Z1" gives "Abc Z1", and model
	 * "Z1" also gives "Abc Z1".
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Uppercases only the first character; null or empty input gives an empty string.
	 */
	private static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * Splits on three commas in a row, so "a,,,b" gives [a, b].
	 */
	public static ArrayList splitList(String str) {
		return new ArrayList<String>(Arrays.asList(str.split(",,,")));
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focused = activity.getCurrentFocus();
		// The window token comes from the focused view, so with nothing focused the method does
		// nothing.
		if (focused == null) {
			return;
		}
		inputManager.hideSoftInputFromWindow(focused
				.getWindowToken(), 0);
	}

	/**
	 * The fragment, or the activity when the fragment is null, must implement
	 * CustomerDetailsCallback, because the task casts it.
	 */
	public static void fetchCustomerDetails(Activity activity, String email,
			Fragment callback) {
		new CustomerDetailsTask(activity, email, callback).execute();
	}

	public static void goHome(Activity activity) {
		activity.startActivity(new Intent(activity, HomeActivity.class));
		activity.finish();
	}

	public static void showAlert(Activity activity, String msg, boolean finishOnOk) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Not cancelable, so only OK closes it; with finishOnOk set, OK also finishes the
		// activity.
		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton(activity.getString(R.string.str_ok),new FinishOnClickListener(finishOnOk, activity));
		AlertDialog alert = builder.create();
		alert.show();
	}

	public static void showToast(Context context, String msg) {

		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showToastIfEnabled(Context context, String msg) {

		if (AppFlags.showToasts) {
			showToast(context, msg);
		}
	}

	public static void showSingleToast(Context context, String msg) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active.
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}
	
	public final static boolean isValidEmail(CharSequence target) {
	    if (target == null) {
	        return false;
	    } else {
	        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	    }
	}
	public static String getDeviceId(Context context) {
		String deviceId = null;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Null when there is no telephony service or it reports no id.
		if (tm != null && tm.getDeviceId() != null) {
			deviceId = tm.getDeviceId();
		}
		return deviceId;
	}
}
