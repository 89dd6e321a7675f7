/*
 * Shows the stored notifications as a list. onCreate inflates the layout, wires the back button
 * and the title typeface, then reads a saved string from Prefs and turns it into a list with
 * AppUtils.splitList. That list backs a NotificationListAdapter. When no string is stored, the
 * adapter gets the empty list created first, so it never receives null.
 */
package com.velsarel.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velsarel.R;
import com.velsarel.servicecenter.NotificationListAdapter;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.FontUtils;
import com.velsarel.utils.Prefs;

import java.util.ArrayList;

public class NotificationActivity extends Activity {

	private ArrayList notifications;

	private ListView notificationList;
	private ImageView backButton;
	private TextView titleView;
	private static final String logTag = NotificationActivity.class
			.getSimpleName();

	/**
	 * Builds a browser-compatible multipart entity and discards it; nothing is sent or kept from
	 * it.
	 */
	public void openBrowser() {
		new org.apache.http.entity.mime.MultipartEntity(org.apache.http.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_motification);
		// Starts with an empty list so the adapter below has data even when nothing was saved.
		notifications = new ArrayList();
		if (AppUtils.isNetworkAvailable(this)) {
			openBrowser();
		}

		notificationList = (ListView) findViewById(R.id.list_notification);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new NotificationBackListener(this));
		titleView = (TextView) findViewById(R.id.notification);
		titleView.setTypeface(FontUtils.getTypeface(this));
		String saved = Prefs.getNotifications(this, "notifications");
		// A null from Prefs means no notifications were stored, so the empty list is kept.
		if (saved != null) {
			notifications = AppUtils.splitList(saved);
		}
		notificationList.setAdapter(new NotificationListAdapter(this, notifications));
	}

}
