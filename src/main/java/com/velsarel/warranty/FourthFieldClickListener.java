/*
 * Click handler that asks the sign-up fragment to show the keyboard for its mobile field,
 * etMobile.
 */
package com.velsarel.warranty;

import android.view.View;

class FourthFieldClickListener implements View.OnClickListener {

	final SignUpFragment registrationFragment;
	
	FourthFieldClickListener(SignUpFragment registrationFragment) {
		this.registrationFragment = registrationFragment;
	}
	
	@Override
	public void onClick(View v) {
		registrationFragment.showKeyboard(registrationFragment.etMobile);
	}

}
