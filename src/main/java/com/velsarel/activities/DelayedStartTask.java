/*
 * Runnable bound to a SplashActivity that first calls AppUtils.goHome and then starts a
 * CustomerDetailsTask for the email stored in Prefs. The task is kept in SplashActivity's static
 * field, so it stays reachable after this runnable finishes.
 */
package com.velsarel.activities;

import com.velsarel.network2.CustomerDetailsTask;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.Prefs;

class DelayedStartTask implements Runnable {
    final SplashActivity activity;
    DelayedStartTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        AppUtils.goHome(activity);

        SplashActivity.customerDetailsTask = new CustomerDetailsTask(Prefs.getEmail(activity,
                "email"));
        SplashActivity.customerDetailsTask.execute();
    }
}
