/*
 * Helpers for the fixed set of runtime permissions. Callers should check isPermissionApiAvailable
 * first, because checkSelfPermission and requestPermissions on Activity exist only from API level
 * 23. requestPermissions saves its code so that isPermissionRequest can recognise the matching
 * result.
 */
package com.velsarel.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The runtime permissions the app needs before it starts.
 */
public class PermissionUtils {

	private static final String[] PERMISSIONS = { Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.CALL_PHONE };

	/**
	 * Static, so it holds the code of the latest request made anywhere in the process; before any
	 * request it is 0.
	 */
	private static int requestCode;

	public static boolean needsRuntimePermission() {
		// The array has four entries, so this is always true.
		return PERMISSIONS.length > 0;
	}

	public static boolean isPermissionApiAvailable() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static boolean hasMissingPermissions(Activity activity) {
		for (String permission : PERMISSIONS) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		}
		return false;
	}

	public static void requestPermissions(Activity activity, int code) {
		requestCode = code;
		activity.requestPermissions(PERMISSIONS, code);
	}

	public static boolean isPermissionRequest(int code) {
		return code == requestCode;
	}

	/**
	 * An empty result array counts as denied, as does any single permission that was not granted;
	 * all must be granted to return false.
	 */
	public static boolean isPermissionDenied(String[] permissions, int[] grantResults) {
		if (grantResults.length == 0) {
			return true;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		}
		return false;
	}
}
