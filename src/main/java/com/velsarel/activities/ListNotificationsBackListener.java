package com.velsarel.activities;

import android.view.View;

class ListNotificationsBackListener implements View.OnClickListener {
	final NotificationActivity activity;
	ListNotificationsBackListener(NotificationActivity paramNotificationActivity) {
        this.activity = paramNotificationActivity;
     }
	@Override
	public void onClick(View paramAnonymousView) {
		this.activity.finish();
	}
}
