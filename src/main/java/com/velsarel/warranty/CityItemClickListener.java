/*
 * Handles a tap in the city picker: it writes the chosen city into the target label and closes the
 * dialog.
 */
package com.velsarel.warranty;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	final ManualListingFragment owner;
	final TextView targetView;

	CityItemClickListener(ManualListingFragment listingFrag, TextView textView) {
		owner = listingFrag;
		targetView = textView;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// A non-empty filteredCities means the list shows filtered rows, so position indexes that
		// list; otherwise it indexes the full cities list.
		if(owner.filteredCities!=null && owner.filteredCities.size()>0){
			
			targetView.setText(owner.filteredCities.get(position));
			}else{
			targetView.setText(owner.cities.get(position));
			}
		if (owner.pickerDialog != null)
			owner.pickerDialog.dismiss();

	}
}
