/*
 * Click handler that only closes the dialog it was built with; it has no other effect on the
 * rating screen.
 */
package com.velsarel.activities;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final Dialog dialog;
	final RatingActivity activity;
	DialogDismissListener(RatingActivity activity, Dialog dialog) {
      this.activity = activity;
	   this.dialog = dialog;
	 }

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
