/*
 * Broadcast receiver created with a FaqActivity reference kept in a final field; onReceive does
 * not read the intent.
 */
package com.velsarel.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FaqReceiver extends BroadcastReceiver {

    final FaqActivity activity;
    FaqReceiver(FaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
