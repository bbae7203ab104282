/*
 * Places a network fix with GPS disabled and checks that Utility reports 0.0 for both coordinates
 * until location permission is granted. After the grant it reports the network fix. The same
 * screen gives different answers before and after the grant, so the position is looked up on each
 * call.
 */
package com.example.lsbaschooltoiletdatacapture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GpsTrackerTest extends AppTestBase {

    @Test
    public void thePositionComesFromGpsElseTheNetworkAndOnlyWithPermission() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location network = new Location(LocationManager.NETWORK_PROVIDER);
        network.setLatitude(24.75);
        network.setLongitude(84.5);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        // GPS is disabled, so only the network provider can give a fix.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        login_page screen = start(login_page.class, null);

        // A delta of 0 requires exact equality.
        assertEquals(0.0, Utility.getLat(screen), 0);
        assertEquals(0.0, Utility.getLong(screen), 0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(24.75, Utility.getLat(screen), 0);
        assertEquals(84.5, Utility.getLong(screen), 0);
    }
}
