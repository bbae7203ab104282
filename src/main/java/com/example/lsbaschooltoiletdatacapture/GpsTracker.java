/*
 * Takes one reading when constructed and keeps it: the last known GPS fix, or the network
 * provider's if GPS gave none. It reads nothing while fine location permission is missing. The
 * getters return that fixed reading, with 0.0 standing in for both coordinates when there is none.
 */
package com.example.lsbaschooltoiletdatacapture;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

//The device's last known position: from GPS, else from the network provider.
//While the location permission is not granted it reports no position.
public class GpsTracker {
    /**
     * Null until a provider gives a last known location, and it stays null when permission is
     * missing.
     */
    Location location;

    public GpsTracker(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first. The network provider is asked only while location is still null,
        // which includes when GPS is enabled but has no last fix.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (location == null && lm.isProviderEnabled(provider)) {
                location = lm.getLastKnownLocation(provider);
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        // 0.0 is also a real coordinate, so canGetLocation is the only way to tell "no fix" apart.
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0.0 : location.getLongitude();
    }
}
