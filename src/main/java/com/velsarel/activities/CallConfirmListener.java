/*
 * Click handler for a call-confirm dialog. It closes the dialog, then starts an ACTION_CALL intent
 * for the number given at construction, with the rating screen as the launching context.
 */
package com.velsarel.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallConfirmListener implements View.OnClickListener {
	final RatingActivity activity;
	final Dialog dialog;
	final String phoneNumber;

	CallConfirmListener(RatingActivity activity, Dialog dialog, String number) {
		this.activity = activity;
		this.dialog = dialog;
		this.phoneNumber = number;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:" + this.phoneNumber));
		this.activity.startActivity(callIntent);
	}
}
