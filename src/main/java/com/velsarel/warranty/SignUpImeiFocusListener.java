/*
 * Recolours the hint of the sign-up screen's etImei field whenever its focus changes:
 * R.color.white while it has focus, R.color.edit_text_color once focus leaves, with the colour
 * read from the fragment's resources each time.
 */
package com.velsarel.warranty;

import android.view.View;

import com.velsarel.R;

class SignUpImeiFocusListener implements View.OnFocusChangeListener {

	final SignUpFragment registrationFragment;
	
	SignUpImeiFocusListener(SignUpFragment registrationFragment) {
		this.registrationFragment = registrationFragment;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
        	registrationFragment.etImei.setHintTextColor(registrationFragment.getResources().getColor(R.color.white));
        }
        else {
        	registrationFragment.etImei.setHintTextColor(registrationFragment.getResources().getColor(R.color.edit_text_color));

        }
	}

}
