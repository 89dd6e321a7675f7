/*
 * Handles the OK button of the call dialog built by ServiceCenterListAdapter.showCallDialog. It
 * closes that dialog, then starts an ACTION_CALL intent for "tel:" plus the number, through the
 * adapter's activity.
 */
package com.velsarel.servicecenter;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallClickListener implements View.OnClickListener {
    final ServiceCenterListAdapter adapter;
    final Dialog dialog;
    final String number;

    CallClickListener(ServiceCenterListAdapter adapter, final Dialog dialog, final String number) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + number));
        adapter.activity.startActivity(callIntent);
    }
}
