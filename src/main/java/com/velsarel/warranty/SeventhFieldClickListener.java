/*
 * Click handler that asks the sign-up fragment to show the keyboard for its pincode field,
 * etPincode.
 */
package com.velsarel.warranty;

import android.view.View;

class SeventhFieldClickListener implements View.OnClickListener {

	final SignUpFragment registrationFragment;
	
	SeventhFieldClickListener(SignUpFragment registrationFragment) {
		this.registrationFragment = registrationFragment;
	}
	
	@Override
	public void onClick(View v) {
		registrationFragment.showKeyboard(registrationFragment.etPincode);
	}

}
