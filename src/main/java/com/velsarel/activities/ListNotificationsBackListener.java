package com.velsarel.activities;

import android.view.View;

class ListNotificationsBackListener implements View.OnClickListener {
	final ListNotificationsActivity activity;
	ListNotificationsBackListener(ListNotificationsActivity paramListNotificationsActivity) {
        this.activity = paramListNotificationsActivity;
     }
	@Override
	public void onClick(View paramAnonymousView) {
		this.activity.finish();
	}
}
