package com.velsarel.utils;

public class AppFlags {

	public static boolean isDebug = false;
	// Toasts from AppUtils.showToastIfEnabled are only shown when true
	public static boolean showToasts = false;
	public static boolean isProduction = true;
	public static boolean isEnabled = true;	
}
