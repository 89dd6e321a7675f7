/*
 * Focus handler for the sign-up name field, etName: its hint turns white while focused and returns
 * to the edit_text_color resource once focus leaves. No validation runs here.
 */
package com.velsarel.warranty;

import android.view.View;

import com.velsarel.R;

class FirstFieldFocusListener implements View.OnFocusChangeListener {

	final SignUpFragment registrationFragment;
	
	FirstFieldFocusListener(SignUpFragment registrationFragment) {
		this.registrationFragment = registrationFragment;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
			registrationFragment.etName.setHintTextColor(registrationFragment.getResources().getColor(R.color.white));
        }
        else {
			registrationFragment.etName.setHintTextColor(registrationFragment.getResources().getColor(R.color.edit_text_color));
        	
        }
	}
}
