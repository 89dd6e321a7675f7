/*
 * Click handler that asks the sign-up fragment to show the keyboard for its name field, etName.
 */
package com.velsarel.warranty;

import android.view.View;

class FirstFieldClickListener implements View.OnClickListener {

	final SignUpFragment registrationFragment;
	
	FirstFieldClickListener(SignUpFragment registrationFragment) {
		this.registrationFragment = registrationFragment;
	}
	
	@Override
	public void onClick(View v) {
		registrationFragment.showKeyboard(registrationFragment.etName);
	}

}
