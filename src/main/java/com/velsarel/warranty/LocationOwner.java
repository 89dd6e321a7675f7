package com.velsarel.warranty;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A screen that takes the state and city chosen on the service centre locator.
 */
public abstract class LocationOwner extends Fragment {

	View rootView;

	public abstract void onLocationSelected(String state, String city, String serviceType);
}
