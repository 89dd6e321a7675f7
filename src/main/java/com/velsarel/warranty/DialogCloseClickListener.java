package com.velsarel.warranty;

import android.app.Dialog;
import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {

	final SignUpFragment registrationFragment;
	final Dialog dialog;
	
	DialogCloseClickListener(SignUpFragment registrationFragment, Dialog dialog) {
		this.registrationFragment = registrationFragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		try {
			dialog.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}	
	}

}
