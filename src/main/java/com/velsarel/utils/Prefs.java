/*
 * Reads and writes app settings in one private SharedPreferences file named MyPrefsFile. Setters
 * store under fixed keys, booleans through saveBoolean and strings through saveString. The getters
 * take the key as an argument and just call readString, so a caller must pass the key the setter
 * used, such as "email" for setEmail. Boolean flags set here are read back with readFlag.
 */
package com.velsarel.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
	
	public static void saveString(Context context,String key, String value) {	  		
		
		SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes to disk before returning; its success result is ignored.
		editor.commit();
	}
	
	public static void saveBoolean(Context context,String key, boolean value) {	  		
		
		SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void setSignedUp(Context context,boolean value) {

		saveBoolean(context,"isSignup", value);
	}

	public static void setRegistered(Context context,boolean value) {

		saveBoolean(context,"isRegistered", value);
	}

	public static void setDeviceFirstBooted(Context context,boolean value) {

		saveBoolean(context,"device_first_booted", value);
	}

	public static void setRated(Context context,boolean value) {

		saveBoolean(context,"rated", value);
	}

	public static void setNotifications (Context context,String value) {

		saveString(context,"notifications", value);
	}

	public static void setNonGionee (Context context,boolean value) {

		saveBoolean(context,"nongionee", value);
	}
	
	/**
	 * Any key works here, though setNotifications stores its value under "notifications".
	 */
	public static String getNotifications(Context context,String key) {
		return readString(context, key);
	}

	public static void setCustomerId (Context context,String value) {

		saveString(context,"customerId", value);
	}

	public static String getCustomerId(Context context,String key) {
		return readString(context, key);
	}
	
	public static void setEntityCode (Context context,String value) {

		saveString(context,"entityCode", value);
	}

	public static String getEntityCode(Context context,String key) {
		return readString(context, key);
	}

	
	public static void setEmail (Context context,String value) {

		saveString(context,"email", value);
	}

	public static String getEmail(Context context,String key) {
		return readString(context, key);
	}
	
	public static void setUsername (Context context,String value) {

		saveString(context,"username", value);
	}

	public static String getUsername(Context context,String key) {
		return readString(context, key);
	}
	
	public static void setContact (Context context,String value) {

		saveString(context,"contact", value);
	}

	public static String getContact(Context context,String key) {
		return readString(context, key);
	}
	
	public static String readString(Context context,String key) {
		SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		// Null when the key has never been saved.
		return settings.getString(key, null);
	}
	
	public static boolean readFlag(Context context,String key) {
		SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		// False when the flag has never been saved, so setSignedUp(false) and an unset flag read
		// the same.
		return settings.getBoolean(key, false);
	}
}
