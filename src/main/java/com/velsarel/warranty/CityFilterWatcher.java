/*
 * Narrows the city picker as the user types: each text change rebuilds owner.filteredCities from
 * owner.cities and sets a new adapter on the dialog's list. CityItemClickListener reads the same
 * filteredCities field to map a clicked row to a city, so both must see the list now shown.
 */
package com.velsarel.warranty;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.velsarel.R;

import java.util.ArrayList;

class CityFilterWatcher implements TextWatcher {
	final ManualListingFragment owner;
	final ListView listView;

	CityFilterWatcher(ManualListingFragment fragment, ListView lv) {
		owner = fragment;
		listView = lv;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!s.toString().equals("")) {
			// The text is read through owner.pickerDialog rather than from s, so that dialog must
			// be the city picker this watcher belongs to; typing "de" keeps "Delhi" and "Dehradun"
			// but drops "Noida".
			String enteredtext = ((EditText) owner.pickerDialog
					.findViewById(R.id.tv_Name)).getText().toString();
			owner.filteredCities = new ArrayList<String>();
			for (int i = 0; i < owner.cities.size(); i++) {
				// Case-insensitive prefix match
				if (owner.cities.get(i).toLowerCase().startsWith(enteredtext.toLowerCase())) {
					owner.filteredCities.add(owner.cities.get(i));
				}
			}

			owner.listAdapter = new LabelNameAdapter(owner,
					owner.filteredCities);
			listView.setAdapter(owner.listAdapter);

		} else {

			// The full list is shown again, so clicks must not use the old filter
			owner.filteredCities = new ArrayList<String>();
			owner.listAdapter = new LabelNameAdapter(owner, owner.cities);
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
