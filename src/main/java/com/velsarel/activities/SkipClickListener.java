/*
 * Click handler that passes its SignUpActivity to AppUtils.goHome and does nothing else, so the
 * form is not submitted.
 */
package com.velsarel.activities;

import android.view.View;

import com.velsarel.utils.AppUtils;

class SkipClickListener implements View.OnClickListener {
    
	// Parent object
	final SignUpActivity activity;

	
	SkipClickListener(SignUpActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		

		AppUtils.goHome(activity);
	}

}
