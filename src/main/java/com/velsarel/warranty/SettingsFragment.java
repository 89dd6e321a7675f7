/*
 * Settings screen with one notification toggle stored under the preference key on. onCreateView
 * picks the toddler_on or toddler_off background from the stored value and sets the title bar when
 * hosted by HomeActivity; onClick flips the stored value and swaps the image to match.
 */
package com.velsarel.warranty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsarel.R;
import com.velsarel.activities.HomeActivity;
import com.velsarel.prefs.PrefsManager;

public class SettingsFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private ImageView notiImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.setting, null);
		notiImage = (ImageView) rootView.findViewById(R.id.iv_noti);


		boolean notificationIsOn = PrefsManager.getInstance(getActivity()).getBoolean(
				"on");

		if (notificationIsOn)
			notiImage.setBackgroundDrawable(getActivity().getResources()
					.getDrawable(R.drawable.toddler_on));
		else
			notiImage.setBackgroundDrawable(getActivity().getResources()
					.getDrawable(R.drawable.toddler_off));

		notiImage.setOnClickListener(this);

		// The cast is guarded, so any other host activity skips the title bar update.
		if (getActivity() instanceof HomeActivity)
			((HomeActivity) getActivity()).setTitleBar(View.INVISIBLE, View.VISIBLE, "Settings");

		return rootView;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_noti:

			// The value is re-read from preferences rather than from the image, so the stored flag
			// decides the new state: true becomes false with toddler_off, false becomes true with
			// toddler_on.
			boolean notificationIsOn = PrefsManager.getInstance(getActivity())
					.getBoolean("on");

			if (notificationIsOn) {
				PrefsManager.getInstance(getActivity()).putBoolean(
						"on", false);
				notiImage.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.toddler_off));
			} else {
				PrefsManager.getInstance(getActivity()).putBoolean(
						"on", true);
				notiImage.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.toddler_on));
			}

			break;

		}
	}

}
