/*
 * Back button handler for the notification screen; a click finishes it so the previous screen
 * returns.
 */
package com.velsarel.activities;

import android.view.View;

class NotificationBackListener implements View.OnClickListener {
	final NotificationActivity activity;
	NotificationBackListener(NotificationActivity activity) {
        this.activity = activity;
     }
	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
