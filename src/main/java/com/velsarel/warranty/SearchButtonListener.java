/*
 * Lets the Done action view in the options menu run the fragment's manual state-and-city search.
 */
package com.velsarel.warranty;

import android.view.View;

class SearchButtonListener implements View.OnClickListener {
	final ManualListingFragment listing;

	SearchButtonListener(ManualListingFragment listingFragment) {
		listing = listingFragment;
	}

	@Override
	public void onClick(View v) {
		listing.searchSelected();
	}

}
