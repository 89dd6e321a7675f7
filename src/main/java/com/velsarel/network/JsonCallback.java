package com.velsarel.network;

import org.json.JSONObject;

public interface JsonCallback {

	/**
	 * Fired when fetching a URL completed.
	 * 
	 * @param json
	 *            is the result object resulted
	 */
	public void onResult(JSONObject json);

}
