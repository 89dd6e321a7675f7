/*
 * Click handler that asks the sign-up fragment to show the keyboard for its password field,
 * etPassword.
 */
package com.velsarel.warranty;

import android.view.View;

class SecondFieldClickListener implements View.OnClickListener {

	final SignUpFragment registrationFragment;
	
	SecondFieldClickListener(SignUpFragment registrationFragment) {
		this.registrationFragment = registrationFragment;
	}
	
	@Override
	public void onClick(View v) {
		registrationFragment.showKeyboard(registrationFragment.etPassword);
	}

}
