/*
 * Hosts the sign-up form as a SignUpFragment and reuses it to edit a profile. A "profileBean"
 * extra switches the header to "Update" and hides the skip button. The back, skip and done buttons
 * get their own listener classes, which receive this activity. The fragment is kept across
 * recreation through the "tabs_fragment" key. The static isResumed flag is true only between
 * onResume and onPause.
 */
package com.velsarel.activities;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarel.R;
import com.velsarel.warranty.SignUpFragment;

public class SignUpActivity extends android.support.v7.app.AppCompatActivity {

	TelephonyManager telephonyManager;
	private android.support.v4.app.Fragment tabsFragment;
	private ImageView backButton;
	private ImageView skipButton;
	private ImageView doneButton;
	private TextView welcomeText;
	boolean initialized = false;
	/**
	 * Static, so it is shared by all instances and readable without a reference to the activity.
	 */
	public static boolean isResumed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_activity);
		skipButton = (ImageView) findViewById(R.id.skip);
		welcomeText = (TextView) findViewById(R.id.tv_welcome);
		// A profile extra means an existing profile is being edited, so skipping is not offered.
		if (getIntent().getSerializableExtra("profileBean") != null) {
			welcomeText.setText(getString(R.string.Update));
			// INVISIBLE keeps the button's space in the layout, unlike GONE.
			skipButton.setVisibility(View.INVISIBLE);
		}
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		backButton = (ImageView) findViewById(R.id.iv_menu);
		backButton.setOnClickListener(new SignUpBackListener(this));
		skipButton.setOnClickListener(new SkipClickListener(this));
		backButton.setImageDrawable(getResources().getDrawable(
				R.drawable.back_button_selector));

		doneButton = (ImageView) findViewById(R.id.iv_notification);
		doneButton.setImageDrawable(getResources().getDrawable(
				R.drawable.done_selector));
		doneButton.setOnClickListener(new DoneClickListener(this));
		findViewById(R.id.tv_welcome);
		if (savedInstanceState != null) {
			tabsFragment = getSupportFragmentManager()
					.getFragment(savedInstanceState, "tabs_fragment");
		}
		// Added only when nothing was restored, so a configuration change does not stack two
		// fragments in fr1.
		if (tabsFragment == null) {
			tabsFragment = new SignUpFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fr1, tabsFragment)
					.commit();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getSupportFragmentManager().putFragment(outState, "tabs_fragment", tabsFragment);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared when the activity leaves the foreground, so code reading the flag sees it as not
		// visible.
		isResumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		isResumed = true;
	}

}
