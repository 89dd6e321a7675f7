package com.velsarel.activities;

import android.view.View;

class NotificationBackListener implements View.OnClickListener {
	final NotificationActivity activity;
	NotificationBackListener(NotificationActivity paramNotificationActivity) {
        this.activity = paramNotificationActivity;
     }
	@Override
	public void onClick(View paramAnonymousView) {
		this.activity.finish();
	}
}
