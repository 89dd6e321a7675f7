package com.velsarel.activities;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final Dialog dialog;
	final RatingActivity activity;
	DialogDismissListener(RatingActivity activity2, Dialog paramDialog) {
      this.activity = activity2;
	   this.dialog = paramDialog;
	 }

	@Override
	public void onClick(View paramAnonymousView) {
		this.dialog.dismiss();
	}
}
