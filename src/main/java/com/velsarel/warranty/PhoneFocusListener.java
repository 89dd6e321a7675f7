/*
 * Focus handler for the sign-up mobile field: the hint is white while focused, and on losing focus
 * the hint colour is restored and the number's length is checked to show or hide the number
 * warning.
 */
package com.velsarel.warranty;

import android.view.View;

import com.velsarel.R;

class PhoneFocusListener implements View.OnFocusChangeListener {

	final SignUpFragment registrationFragment;
	
	PhoneFocusListener(SignUpFragment registrationFragment) {
		this.registrationFragment = registrationFragment;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
        	registrationFragment.etMobile.setHintTextColor(registrationFragment.getResources().getColor(R.color.white));
        }
        else {
        	registrationFragment.etMobile.setHintTextColor(registrationFragment.getResources().getColor(R.color.edit_text_color));
        	// Only an exact length of 10 hides the warning; an empty field or 9876543 (7
        	// characters) shows it, and spaces count toward the length.
        	if (registrationFragment.etMobile.getText().toString().length() != 10) {
				registrationFragment.rootView.findViewById(R.id.warning_msg_number).setVisibility(
						View.VISIBLE);
			} else {
				registrationFragment.rootView.findViewById(R.id.warning_msg_number).setVisibility(
						View.GONE);
			}

        }
	}

}
