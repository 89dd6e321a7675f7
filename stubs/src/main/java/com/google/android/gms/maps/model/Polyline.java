// Stand-in for Google Maps Polyline; a copy of the points it was added with.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;

    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<LatLng>(options.getPoints());
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
