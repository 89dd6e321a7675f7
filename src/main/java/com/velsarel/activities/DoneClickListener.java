package com.velsarel.activities;

import android.view.View;

import com.velsarel.R;
import com.velsarel.warranty.SignUpFragment;

/**
 * Submits the sign-up form of the hosted fragment.
 *
 */
class DoneClickListener implements View.OnClickListener {
 
	// Parent object
	final SignUpActivity activity;

	// Constructor with one parameter
	DoneClickListener(SignUpActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		SignUpFragment signUpFragment = (SignUpFragment) activity
				.getSupportFragmentManager().findFragmentById(R.id.fr1);
		signUpFragment.submitForm();

	}

}
