package com.velsarel.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallConfirmListener implements View.OnClickListener {
	final RatingActivity activity;
	final Dialog dialog;
	final String phoneNumber;

	CallConfirmListener(RatingActivity activity2, Dialog paramDialog, String number) {
		this.activity = activity2;
		this.dialog = paramDialog;
		this.phoneNumber = number;
	}

	@Override
	public void onClick(View paramAnonymousView) {
		this.dialog.dismiss();
		Intent calllIntent = new Intent("android.intent.action.CALL");
		calllIntent.setData(Uri.parse("tel:" + this.phoneNumber));
		this.activity.startActivity(calllIntent);
	}
}
