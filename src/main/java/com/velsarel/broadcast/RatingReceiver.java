/*
 * Reacts to each received broadcast by starting RatingService and then calling
 * AppUtils.showToastIfEnabled with the receiverRatingnotification string resource.
 */
package com.velsarel.broadcast;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velsarel.R;
import com.velsarel.services.RatingService;
import com.velsarel.utils.AppUtils;

/**
 * The broadcast receiver gets a broadcast and starts the notification/ rating service
 */

public class RatingReceiver extends BroadcastReceiver {

    PendingIntent pi = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // startService only requests the service and returns at once, so onReceive stays short.
        context.startService(new Intent(context, RatingService.class));
        AppUtils.showToastIfEnabled(context, context.getResources().getString(R.string.receiverRatingnotification));
    }
}
