/*
 * Focus handler for the sign-up pincode field: the hint is white while focused, and on losing
 * focus it turns text_gray and the code's length decides whether the pincode warning shows.
 */
package com.velsarel.warranty;

import android.view.View;

import com.velsarel.R;

class PincodeFocusListener implements View.OnFocusChangeListener {

	final SignUpFragment registrationFragment;
	
	PincodeFocusListener(SignUpFragment registrationFragment) {
		this.registrationFragment = registrationFragment;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
        	registrationFragment.etPincode.setHintTextColor(registrationFragment.getResources().getColor(R.color.white));
        }
        else {
        	registrationFragment.etPincode.setHintTextColor(registrationFragment.getResources().getColor(R.color.text_gray));
        	// Only an exact length of 6 hides the warning; an empty field or 56001 (5 characters)
        	// shows it, and any character, digit or not, counts.
        	if (registrationFragment.etPincode.getText().toString().length() != 6) {
				registrationFragment.rootView.findViewById(R.id.warning_msg_pincode).setVisibility(
						View.VISIBLE);
			} else {
				registrationFragment.rootView.findViewById(R.id.warning_msg_pincode).setVisibility(
						View.GONE);
			}

        }
	}

}
