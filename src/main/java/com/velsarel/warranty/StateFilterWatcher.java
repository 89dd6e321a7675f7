/*
 * Narrows the state picker as the user types: each text change rebuilds owner.filteredStates from
 * owner.states and sets a new adapter on the dialog's list. ListingStateItemClickListener reads
 * the same filteredStates field to map a clicked row to a state, so both must see the list now
 * shown.
 */
package com.velsarel.warranty;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.velsarel.R;

import java.util.ArrayList;

class StateFilterWatcher implements TextWatcher {
	final ManualListingFragment owner;
	final ListView listView;

	StateFilterWatcher(ManualListingFragment fragment, ListView lv) {
		owner = fragment;
		listView = lv;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!s.toString().equals("")) {
			// The text is read through owner.pickerDialog rather than from s, so that dialog must
			// be the state picker this watcher belongs to; typing "ma" keeps "Maharashtra" and
			// "Manipur" but drops "Assam".
			String enteredtext = ((EditText) owner.pickerDialog
					.findViewById(R.id.tv_Name)).getText().toString();
			owner.filteredStates = new ArrayList<String>();
			for (int i = 0; i < owner.states.size(); i++) {
				// Case-insensitive prefix match
				if (owner.states.get(i).toLowerCase().startsWith(enteredtext.toLowerCase())) {
					owner.filteredStates.add(owner.states.get(i));
				}
			}

			owner.listAdapter = new LabelNameAdapter(owner,
					owner.filteredStates);
			listView.setAdapter(owner.listAdapter);

		} else {

			// The full list is shown again, so clicks must not use the old filter
			owner.filteredStates = new ArrayList<String>();
			owner.listAdapter = new LabelNameAdapter(owner, owner.states);
			listView.setAdapter(owner.listAdapter);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
