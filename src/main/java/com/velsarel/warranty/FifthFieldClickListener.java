/*
 * Click handler that asks the sign-up fragment to show the keyboard for its city field, etCity.
 */
package com.velsarel.warranty;

import android.view.View;

class FifthFieldClickListener implements View.OnClickListener {

	final SignUpFragment registrationFragment;
	
	FifthFieldClickListener(SignUpFragment registrationFragment) {
		this.registrationFragment = registrationFragment;
	}
	
	@Override
	public void onClick(View v) {
		registrationFragment.showKeyboard(registrationFragment.etCity);
	}

}
