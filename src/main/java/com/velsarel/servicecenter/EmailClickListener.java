/*
 * Click handler that opens a mail app addressed to the e-mail of the list entry at a fixed
 * position.
 */
package com.velsarel.servicecenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velsarel.bean.Product;

/**
 * Opens a mail to the entry's e-mail address.
 */
class EmailClickListener implements View.OnClickListener {
    final ServiceCenterListAdapter adapter;
    final int position;

    EmailClickListener(ServiceCenterListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is fixed when the listener is made, but the item is read from adapter.items
        // at click time.
        String email = ((Product) adapter.items.get(position)).getEmail();
        if (email != null && email.length() > 0) {
            // The address is trimmed and ACTION_SENDTO is used with a mailto: URI; an empty or
            // null address does nothing.
            adapter.activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.trim())));
        }
    }
}
