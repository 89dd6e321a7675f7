// Stand-in for Google Play services Analytics Tracker; records sent hits in memory instead of uploading them.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    /** Every hit sent through this tracker, in order. */
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<String, String>(hit);
        copy.put("&tid", trackingId);
        copy.put("&cd", screenName);
        hits.add(copy);
    }
}
