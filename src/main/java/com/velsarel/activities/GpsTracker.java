/*
 * Reads the device's last known position from Android's LocationManager and offers a dialog that
 * leads to the location settings. The constructor calls refreshLocation, which checks whether the
 * network and GPS providers are enabled and registers this object for updates. It takes the last
 * known fix from the network provider first and turns to GPS only when none was found. The
 * coordinates are cached in latitude and longitude, and the getters re-read them from
 * lastLocation. stopUsingGps removes the updates, and requestLocationSettings wires its buttons to
 * listeners that use this tracker's context.
 */
package com.velsarel.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.velsarel.R;

public class GpsTracker implements LocationListener {

    final Context context;


    // flag for GPS status
    boolean gpsEnabled = false;

    // flag for network status
    boolean networkEnabled = false;
    /**
     * Set to true once either provider is found enabled; refreshLocation never sets it back to
     * false.
     */
    boolean locationAvailable = false;

    // android location object
    protected LocationManager locationManager;
    /**
     * Latest fix from getLastKnownLocation. It may be null, and then latitude and longitude keep
     * their previous values, or 0.0 before any fix.
     */
    Location lastLocation;

    double latitude;
    double longitude;



    public GpsTracker(Context context) {
        this.context = context;
        refreshLocation();
    }

    /**
     * Returns the fix found, or null. Any exception, such as the SecurityException thrown without
     * location permission, is printed and the current lastLocation is returned.
     */
    public Location refreshLocation() {

        try {
            locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);


            // getting GPS status
            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off nothing is requested and canGetLocation keeps its earlier
            // value.
            if (!gpsEnabled && !networkEnabled) {

            } else {
                locationAvailable = true;
                // First get location from Network Provider
                if (networkEnabled) {
                    // Asks for updates at most once a minute (60000 ms) or after 10 metres of
                    // movement; stopUsingGps removes them.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            60000,
                            10, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                       lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (gpsEnabled) {
                    // GPS is used only when the network provider gave no fix. For example, an
                    // enabled network provider with a cached fix means GPS updates are never
                    // requested.
                    if (lastLocation == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60000,
                                10, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            lastLocation = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }



            }

        } catch (Exception ex) {

            ex.printStackTrace();

        }

        return lastLocation;
    }


    /**
     * locationManager is assigned in refreshLocation, which the constructor runs first.
     */
    public void stopUsingGps() {
        locationManager.removeUpdates(this);
    }


    /**
     * Returns 0.0 until some fix has been read.
     */
    public double getLatitude() {
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }

        return latitude;
    }


    public double getLongitude() {
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }
        return longitude;
    }


    public boolean canGetLocation() {
        return locationAvailable;
    }


    /**
     * AlertDialog needs a Context that can show windows, such as an Activity.
     */
    public void requestLocationSettings() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle(context.getString(R.string.GPS_is_settings));

        alertDialog
                .setMessage(context.getString(R.string.GPS_is_not_enabled_Do_you_want_to_go_to_settings));

        alertDialog.setPositiveButton(context.getString(R.string.action_settings),
                new LocationSettingsClickListener(this));

        alertDialog.setNegativeButton(context.getString(R.string.cancel),
                new LocationCancelClickListener(this));

        alertDialog.show();
    }


    /**
     * Fixes delivered here are not stored, so lastLocation changes only through refreshLocation.
     */
    @Override
    public void onLocationChanged(Location location) {


    }


    @Override
    public void onProviderDisabled(String provider) {


    }

    @Override
    public void onProviderEnabled(String provider) {


    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {


    }

}
