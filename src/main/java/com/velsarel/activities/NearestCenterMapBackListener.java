package com.velsarel.activities;

import android.view.View;

class NearestCenterMapBackListener implements View.OnClickListener {
	final NearestServiceCenterOnMap activity;
	NearestCenterMapBackListener(NearestServiceCenterOnMap paramNearestServiceCenterOnMap) {
        this.activity = paramNearestServiceCenterOnMap;
     }
	@Override
	public void onClick(View paramAnonymousView) {
		this.activity.finish();
	}
}
