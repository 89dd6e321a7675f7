/*
 * Hosts the settings screen. onCreate registers an ActionReceiver for a custom broadcast action,
 * wires the header buttons and attaches a SettingsFragment to fr1. onDestroy unregisters the
 * receiver, so registration and unregistration are paired across the activity's life. The fragment
 * is saved under "tabs_fragment" and restored from that key, so recreation reuses it instead of
 * adding a second copy.
 */
package com.velsarel.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.prefs.PrefsManager;
import com.velsarel.warranty.SettingsFragment;

public class Setting extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {
	boolean notificationsOn;
	private android.support.v4.app.Fragment tabsFragment;
	private ActionReceiver receiver;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_notification:
			// Read fresh on each tap, so the check below reflects the current stored switch.
			notificationsOn = PrefsManager.getInstance(this).getBoolean("on");
			String registrationId = PrefsManager.getInstance(
					getApplicationContext()).getString("token");
			// The hint appears only when a token exists and notifications are off; an empty token
			// gives no toast.
			if (!registrationId.equalsIgnoreCase("") && !notificationsOn) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.Go_to_Settings_in_Menu_and_turn_the_notifications_ON)
						, Toast.LENGTH_SHORT).show();
			}
			break;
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

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.my.app.blinkled2");

		receiver = new ActionReceiver(this);
		registerReceiver(receiver, filter);

		findViewById(R.id.iv_menu).setOnClickListener(this);
		findViewById(R.id.iv_notification).setOnClickListener(this);
		// This view shares the click handler, but its id reaches only the default case, so taps do
		// nothing.
		findViewById(R.id.tv_welcome).setOnClickListener(this);

		if (savedInstanceState != null) {
			tabsFragment = getSupportFragmentManager()
					.getFragment(savedInstanceState, "tabs_fragment");

		}

		// A new fragment is added only on first creation; after a restore, the fragment manager
		// already holds the saved one.
		if (tabsFragment == null) {
			tabsFragment = new SettingsFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fr1, tabsFragment).commit();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getSupportFragmentManager().putFragment(outState, "tabs_fragment", tabsFragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the receiver registered in onCreate is not left
		// behind.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
