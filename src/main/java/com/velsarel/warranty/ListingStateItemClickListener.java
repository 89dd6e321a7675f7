/*
 * Handles a tap in the state picker: it shows the chosen state in the target label, starts loading
 * that state's cities through loadCities, then closes the dialog.
 */
package com.velsarel.warranty;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ListingStateItemClickListener implements AdapterView.OnItemClickListener {
	final ManualListingFragment owner;
	final TextView targetView;

	ListingStateItemClickListener(ManualListingFragment listingFrag, TextView textView) {
		owner = listingFrag;
		targetView = textView;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// position refers to the rows currently shown, which are filteredStates while a filter is
		// active and states otherwise.
		if(owner.filteredStates!=null && owner.filteredStates.size()>0){
			
		targetView.setText(owner.filteredStates.get(position));
		owner.loadCities((owner.filteredStates.get(position)));
		}else{
		targetView.setText(owner.states.get(position));
		owner.loadCities((
				owner.states.get(position)));
		}
		if (owner.pickerDialog !=null)
			owner.pickerDialog.dismiss();

	}
}
