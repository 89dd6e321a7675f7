/*
 * Click handler with an empty body, so a click on any view it is set on triggers no action.
 */
package com.velsarel.warranty;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

	final SignUpFragment registrationFragment;
	
	EmptyClickListener(SignUpFragment registrationFragment) {
		this.registrationFragment = registrationFragment;
	}
	
	@Override
	public void onClick(View v) {
	}

}
