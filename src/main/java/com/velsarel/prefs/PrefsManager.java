/*
 * Wraps one private SharedPreferences file behind a process-wide instance. getInstance must be
 * called before the getters and setters do anything. The first call opens the file and its editor,
 * and later calls only replace the stored context.
 */
package com.velsarel.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A class that saves data to preference manager for future retrieval.
 * 
 */
public class PrefsManager {

	private static SharedPreferences prefs = null;
	private static SharedPreferences.Editor editor = null;
	private static PrefsManager instance = null;
	/**
	 * The context is replaced on every getInstance call, but prefs stays bound to the first one.
	 */
	private static Context context = null;

	private PrefsManager() {
	}

	public static PrefsManager getInstance(Context context) {
		PrefsManager.context = context;
		if (instance == null) {
			instance = new PrefsManager();
			prefs = context.getSharedPreferences("CONSUMER_RESPONSE",
					Context.MODE_PRIVATE);

			editor = prefs.edit();

		}
		return instance;
	}

	public String getString(String key) {
		// A missing key, or use before getInstance, yields an empty string.
		return (prefs != null ? prefs.getString(key, "") : "");
	}

	public void putString(String key, String value) {
		if (editor != null) {
			editor.putString(key, value);
			// commit writes synchronously, so every put is one disk write.
			editor.commit();
		}
	}

	public void putBoolean(String key, boolean value) {
		if (editor != null) {
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public boolean getBoolean(String key) {
		// A missing key, or use before getInstance, yields false.
		return (prefs != null ? prefs.getBoolean(key, false) : false);
	}

}
