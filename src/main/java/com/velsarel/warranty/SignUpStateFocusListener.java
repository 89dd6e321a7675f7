/*
 * Recolours the hint of the sign-up screen's tvState label whenever its focus changes:
 * R.color.white while it has focus, and R.color.text_gray, not edit_text_color, once focus leaves.
 */
package com.velsarel.warranty;

import android.view.View;

import com.velsarel.R;

class SignUpStateFocusListener implements View.OnFocusChangeListener {

	final SignUpFragment registrationFragment;
	
	SignUpStateFocusListener(SignUpFragment registrationFragment) {
		this.registrationFragment = registrationFragment;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
        	registrationFragment.tvState.setHintTextColor(registrationFragment.getResources().getColor(R.color.white));
        }
        else {
        	registrationFragment.tvState.setHintTextColor(registrationFragment.getResources().getColor(R.color.text_gray));

        }		
	}

}
