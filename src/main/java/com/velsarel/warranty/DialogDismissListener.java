/*
 * Dialog button handler that closes the dialog it was clicked in, whatever the button id, and does
 * nothing else.
 */
package com.velsarel.warranty;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	final SignUpFragment registrationFragment;
	
	DialogDismissListener(SignUpFragment registrationFragment) {
		this.registrationFragment = registrationFragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}

}
