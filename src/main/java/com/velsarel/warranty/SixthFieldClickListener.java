/*
 * Click handler that asks the sign-up fragment to show the keyboard for its address field,
 * etAddress.
 */
package com.velsarel.warranty;

import android.view.View;

class SixthFieldClickListener implements View.OnClickListener {

	final SignUpFragment registrationFragment;
	
	SixthFieldClickListener(SignUpFragment registrationFragment) {
		this.registrationFragment = registrationFragment;
	}
	
	@Override
	public void onClick(View v) {
		registrationFragment.showKeyboard(registrationFragment.etAddress);
	}

}
