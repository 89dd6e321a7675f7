package com.velsarel.network;

public interface StringCallback {

	/**
	 * Fired when fetching a Request for http connection completed.
	 * 
	 * @param result is the string resulted
	 */
	public void onResult(String result);

}
