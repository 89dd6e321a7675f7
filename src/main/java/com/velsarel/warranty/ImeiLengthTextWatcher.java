/*
 * Hides the soft keyboard once the sign-up IMEI field holds 15 or more characters after trimming;
 * only onTextChanged acts, and the other two callbacks are empty.
 */
package com.velsarel.warranty;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

class ImeiLengthTextWatcher implements TextWatcher {

	final SignUpFragment registrationFragment;
	
	ImeiLengthTextWatcher(SignUpFragment registrationFragment) {
		this.registrationFragment = registrationFragment;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Reads the field itself rather than s, and trims it first, so 14 characters plus a
		// trailing space still count as 14 and keep the keyboard up; each further change at 15 or
		// more hides it again.
		if (registrationFragment.etImei.getText().toString().trim().length() >= 15) {
			InputMethodManager imm = (InputMethodManager) registrationFragment.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(registrationFragment.etImei.getWindowToken(), 0);
		}
	}

}
