/*
 * Back-button handler that hides the soft keyboard through AppUtils and then finishes the
 * SignUpActivity.
 */
package com.velsarel.activities;

import android.view.View;

import com.velsarel.utils.AppUtils;

class SignUpBackListener implements View.OnClickListener {

	final SignUpActivity activity;
	
	SignUpBackListener(SignUpActivity activity) {
		
		this.activity= activity;
	}

	@Override
	public void onClick(View v) {

		AppUtils.hideKeyboard(activity);

		activity.finish();

	}

}
