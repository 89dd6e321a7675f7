/*
 * Focus handler for the sign-up email field: it whitens the hint while focused and, on losing
 * focus, restores the hint colour, checks the address against the fragment's email pattern,
 * toggles the warning, and starts a customer lookup when a network is available.
 */
package com.velsarel.warranty;

import android.view.View;
import android.widget.EditText;

import com.velsarel.R;
import com.velsarel.utils.AppUtils;

class EmailFocusListener implements View.OnFocusChangeListener {

	final SignUpFragment registrationFragment;
	
	EmailFocusListener(SignUpFragment registrationFragment) {
		this.registrationFragment = registrationFragment;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
        	registrationFragment.etEmail.setHintTextColor(registrationFragment.getResources().getColor(R.color.white));
        }
        else {
        	registrationFragment.etEmail.setHintTextColor(registrationFragment.getResources().getColor(R.color.edit_text_color));

        	// When the fragment holds a profile, only the hint colour changes; validation and the
        	// lookup are skipped.
        	if(registrationFragment.profile != null)
				return;

			final String email = registrationFragment.etEmail.getText().toString();
			if (SignUpFragment.EMAIL_PATTERN.matcher(((EditText) registrationFragment.rootView.findViewById(R.id.et_email)).getText().toString()).matches()) {
				registrationFragment.rootView.findViewById(R.id.warning_msg_email).setVisibility(View.GONE);
				// An empty field never starts a lookup, even if the pattern accepts it; with no
				// network, a network-error toast is shown instead of the lookup.
				if (email.length() > 0) {
					if (AppUtils.isNetworkAvailable(registrationFragment.getActivity())) {
						AppUtils.fetchCustomerDetails(registrationFragment.getActivity(), email, registrationFragment);
					} else {
						AppUtils.showToast(registrationFragment.getActivity(), registrationFragment.getResources().getString(R.string.msg_network_error));
					}
				}
			} else {
				registrationFragment.rootView.findViewById(R.id.warning_msg_email).setVisibility(View.VISIBLE);
			}

        }	
	}

}
