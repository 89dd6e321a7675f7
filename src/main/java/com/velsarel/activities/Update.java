/*
 * Hosts the profile-update form as an UpdateProfileFragment in fr1 beneath a header. The menu
 * button finishes, and the done button delegates to UpdateDoneListener with this activity. The
 * fragment is saved and restored under "tabs_fragment", so a recreated activity reuses it instead
 * of adding another.
 */
package com.velsarel.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velsarel.R;
import com.velsarel.warranty.UpdateProfileFragment;

public class Update extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {
	private static final String logTag = Update.class.getSimpleName();
	private android.support.v4.app.Fragment tabsFragment;
	private ImageView doneButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_menu:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_activity);
		findViewById(R.id.iv_menu).setOnClickListener(this);
		doneButton = (ImageView) findViewById(R.id.iv_notification);
		// Done is handled outside this class, not by onClick.
		doneButton.setOnClickListener(new UpdateDoneListener(this));
		doneButton.setImageDrawable(getResources().getDrawable(
				R.drawable.done_selector));
		// Registered with this handler, but its id reaches only the default case, so taps do
		// nothing.
		findViewById(R.id.tv_welcome).setOnClickListener(this);
		if (savedInstanceState != null) {
			tabsFragment = getSupportFragmentManager()
					.getFragment(savedInstanceState, "tabs_fragment");

		}
		// Only a fresh start adds the fragment; a restored one is already attached.
		if (tabsFragment == null) {
			tabsFragment = new UpdateProfileFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fr1, tabsFragment)
					.commit();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getSupportFragmentManager().putFragment(outState, "tabs_fragment", tabsFragment);
	}

}
