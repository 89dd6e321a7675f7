// Stand-in for Google Maps BitmapDescriptor; holds the drawable resource id it was made from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
