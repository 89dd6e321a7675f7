/*
 * Supplies a map marker's info window showing one fixed address, given to the constructor, in an
 * inflated custom layout, so every marker shows the same text.
 */
package com.velsarel.servicecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velsarel.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final View view;
    private String address;

    public CustomInfoWindowAdapter(Context context, String address) {
        // Inflated once, and getInfoWindow returns this same view on every call.
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_info_contents, null);
        this.address = address;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        ((TextView) view.findViewById(R.id.address)).setText(address);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The map does not consult this while getInfoWindow returns a view, and getInfoWindow
        // returns one on every call.
        return null;
    }

}
