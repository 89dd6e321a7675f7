/*
 * Recolours the hint of the sign-up screen's etCity field whenever its focus changes:
 * R.color.white while it has focus, R.color.edit_text_color once focus leaves, with the colour
 * read from the fragment's resources each time.
 */
package com.velsarel.warranty;

import android.view.View;

import com.velsarel.R;

class SignUpCityFocusListener implements View.OnFocusChangeListener {

	final SignUpFragment registrationFragment;
	
	SignUpCityFocusListener(SignUpFragment registrationFragment) {
		this.registrationFragment = registrationFragment;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
        	registrationFragment.etCity.setHintTextColor(registrationFragment.getResources().getColor(R.color.white));
        }
        else {
        	registrationFragment.etCity.setHintTextColor(registrationFragment.getResources().getColor(R.color.edit_text_color));

        }		
	}

}
