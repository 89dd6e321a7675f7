/*
 * Filters the state list as the user types: only afterTextChanged does work, swapping the
 * adapter's list and then refreshing it.
 */
package com.velsarel.warranty;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

class StateFilterTextWatcher implements TextWatcher {

	final SignUpFragment registrationFragment;
	final ArrayList states;

	StateFilterTextWatcher(SignUpFragment registrationFragment, ArrayList states) {
		this.registrationFragment = registrationFragment;
		this.states = states;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text, such as after deleting the last letter, clears filteredStates as well as
		// restoring the full list, because StateItemClickListener reads filteredStates whenever it
		// is non-empty.
		if (s.toString().equals("")) {
			registrationFragment.filteredStates.clear();
			registrationFragment.stateAdapter.setStates(states);
			registrationFragment.stateAdapter.notifyDataSetChanged();
		} else {
			registrationFragment.stateAdapter.setStates(registrationFragment.filterStates(states, s.toString()));
			registrationFragment.stateAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
