/*
 * Handles a click on a service centre's address row by opening NearestServiceCenterOnMap for that
 * centre. It reads the Product at its position from the adapter's list and passes the latitude,
 * longitude and address as extras. When the hosting activity is a SearchResultActivity, that
 * activity's current latitude and longitude are passed too. A latitude of 0 or no network shows a
 * toast instead, and any exception is only printed.
 */
package com.velsarel.servicecenter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.activities.NearestServiceCenterOnMap;
import com.velsarel.activities.SearchResultActivity;
import com.velsarel.bean.Product;
import com.velsarel.utils.AppUtils;

class MapClickListener implements View.OnClickListener {
    final ServiceCenterListAdapter adapter;
    final int position;

    MapClickListener(ServiceCenterListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {

            // A latitude of exactly 0 means no location.
            if (((Product) adapter.items.get(position)).getLatitude() != 0) {
                // Checked only after a location is known to exist, so a centre with no location
                // shows the location message even when offline.
                if (AppUtils.isNetworkAvailable(adapter.activity)) {
                    double lat = ((Product) adapter.items.get(position)).getLatitude();
                    double lon = ((Product) adapter.items.get(position)).getLongitude();
                    String address = ((Product) adapter.items.get(position)).getAddress();
                    Intent map = new Intent(adapter.activity, NearestServiceCenterOnMap.class);
                    map.putExtra("lat", lat);
                    map.putExtra("lon", lon);
                    map.putExtra("address", address);
                    if (adapter.activity instanceof SearchResultActivity) {
                        // Read from the activity's fields at click time, so the map gets whatever
                        // location the activity holds at that moment.
                        map.putExtra("current_lat", ((SearchResultActivity) adapter.activity).latitude);
                        map.putExtra("current_long", ((SearchResultActivity) adapter.activity).longitude);
                    }
                    adapter.activity.startActivity(map);
                } else {
                    AppUtils.showToast(adapter.activity,
                            adapter.activity.getResources().getString(R.string.msg_network_error));
                }

            } else {
                Toast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.Locationnotfound),
                        Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
