/*
 * Click handler that finishes the SearchResultActivity it was built with.
 */
package com.velsarel.activities;

import android.view.View;

class SearchBackListener implements View.OnClickListener {
	final SearchResultActivity activity;
	
	SearchBackListener(SearchResultActivity activity){
		this.activity= activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	
	}

}
