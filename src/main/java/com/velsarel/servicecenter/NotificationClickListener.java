/*
 * Opens the notification popup for one list entry, showing only the text before the first "###" in
 * the stored string, that is, the message without its date.
 */
package com.velsarel.servicecenter;

import android.view.View;

class NotificationClickListener implements View.OnClickListener {
    final NotificationListAdapter adapter;
    final int position;

    NotificationClickListener(NotificationListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String[] description = ((String) adapter.items.get(position)).split("###");
        adapter.showPopup(description[0]);
    }
}
