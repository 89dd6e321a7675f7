/*
 * Handles a tap in the state picker: writes the chosen state's name into the given text view,
 * clears and focuses the city field, and closes the state dialog if one is set.
 */
package com.velsarel.warranty;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velsarel.bean.States;

import java.util.ArrayList;

class StateItemClickListener implements AdapterView.OnItemClickListener {

	final SignUpFragment registrationFragment;
	final ArrayList states;
	final TextView stateTextView;

	StateItemClickListener(SignUpFragment registrationFragment, TextView tvState, ArrayList states) {
		this.registrationFragment = registrationFragment;
		this.stateTextView = tvState;
		this.states = states;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// An empty filteredStates means the full list is showing, so position indexes states;
		// otherwise it indexes filteredStates, which must match the rows on screen.
		if (registrationFragment.filteredStates.size() == 0) {
			this.stateTextView.setText(((States) states.get(position)).getName());
		} else {
			this.stateTextView.setText(((States) registrationFragment.filteredStates.get(position)).getName());
		}
		registrationFragment.etCity.setText("");
		registrationFragment.etCity.requestFocus();
		if (registrationFragment.stateDialog != null)
			registrationFragment.stateDialog.dismiss();
	}
}
