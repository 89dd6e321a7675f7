/*
 * Typeface helpers. Every getter, whatever style its name suggests, returns the same asset font,
 * so every text style in the app looks the same.
 */
package com.velsarel.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Every text style of the app uses the one font in the assets.
 */
public class FontUtils {

	public static Typeface getTypeface(Context context) {
		// Each call loads the font from the assets again and returns a new Typeface object.
		return Typeface.createFromAsset(context.getAssets(), "font/gcare.ttf");
	}

	public static Typeface getBodyTypeface(Context context) {
		// This getter and every getter below it just call getTypeface, so changing the asset path
		// here changes all of them.
		return getTypeface(context);
	}

	public static Typeface getDialogTypeface(Context context) {
		return getTypeface(context);
	}

	public static Typeface getHeaderTypeface(Context context) {
		return getTypeface(context);
	}

	public static Typeface getHeadingTypeface(Context context) {
		return getTypeface(context);
	}

	public static Typeface getMediumTypeface(Context context) {
		return getTypeface(context);
	}

	public static Typeface getRegularTypeface(Context context) {
		return getTypeface(context);
	}

	public static Typeface getSemiBoldTypeface(Context context) {
		return getTypeface(context);
	}

	public static Typeface getTextTypeface(Context context) {
		return getTypeface(context);
	}

	public static Typeface getTitleTypeface(Context context) {
		return getTypeface(context);
	}
}
