/*
 * Broadcast receiver created with a Setting reference, which it keeps in a final field; its
 * onReceive body contains no statements.
 */
package com.velsarel.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActionReceiver extends BroadcastReceiver {

	final Setting setting;
	ActionReceiver(Setting setting) {
		this.setting = setting;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
