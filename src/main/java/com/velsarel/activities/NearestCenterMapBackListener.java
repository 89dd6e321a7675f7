/*
 * Back button handler for the nearest-center map screen: a click finishes that screen so the
 * previous one returns.
 */
package com.velsarel.activities;

import android.view.View;

class NearestCenterMapBackListener implements View.OnClickListener {
	final NearestServiceCenterOnMap activity;
	NearestCenterMapBackListener(NearestServiceCenterOnMap activity) {
        this.activity = activity;
     }
	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
