// Stand-in for Google Play services Analytics (GoogleAnalytics); keeps state in memory only, sends nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    /** Activities reported as started and not yet stopped. */
    public final List<Activity> startedActivities = new ArrayList<Activity>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void reportActivityStart(Activity activity) {
        startedActivities.add(activity);
    }

    public void reportActivityStop(Activity activity) {
        startedActivities.remove(activity);
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
