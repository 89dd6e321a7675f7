/*
 * Blanks the IMEI field's hint on the warranty check screen when it gains focus; nothing restores
 * the hint when focus leaves.
 */
package com.velsarel.warranty;

import android.view.View;

class HintClearFocusListener implements View.OnFocusChangeListener {

	final WarrantyCheckFragment formFragment;
	
	HintClearFocusListener(WarrantyCheckFragment formFragment) {
		this.formFragment = formFragment;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
        	formFragment.imeiField.setHint("");
        }
	}

}
