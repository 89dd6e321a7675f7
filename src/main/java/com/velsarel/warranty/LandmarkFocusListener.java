/*
 * Focus handler that recolours the hint of the sign-up etAddress field: white while focused, and
 * the text_gray colour, not edit_text_color, once focus leaves.
 */
package com.velsarel.warranty;

import android.view.View;

import com.velsarel.R;

class LandmarkFocusListener implements View.OnFocusChangeListener {

	final SignUpFragment registrationFragment;
	
	LandmarkFocusListener(SignUpFragment registrationFragment) {
		this.registrationFragment = registrationFragment;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
        	registrationFragment.etAddress.setHintTextColor(registrationFragment.getResources().getColor(R.color.white));
        }
        else {
        	registrationFragment.etAddress.setHintTextColor(registrationFragment.getResources().getColor(R.color.text_gray));

        }
	}

}
