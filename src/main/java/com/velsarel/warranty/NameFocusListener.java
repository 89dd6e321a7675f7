package com.velsarel.warranty;

import android.view.View;

import com.velsarel.R;

class NameFocusListener implements View.OnFocusChangeListener {

	final SignUpFragment registrationFragment;
	
	NameFocusListener(SignUpFragment registrationFragment) {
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
