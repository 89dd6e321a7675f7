/*
 * Click handler that asks the sign-up fragment to show the keyboard for its IMEI field, etImei.
 */
package com.velsarel.warranty;

import android.view.View;

class ThirdFieldClickListener implements View.OnClickListener {

	final SignUpFragment registrationFragment;
	
	ThirdFieldClickListener(SignUpFragment registrationFragment) {
		this.registrationFragment = registrationFragment;
	}
	
	@Override
	public void onClick(View v) {
		registrationFragment.showKeyboard(registrationFragment.etImei);
	}
}
