package com.quabetix.yiyangtv;

import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.quabetix.BeeFramework.FrameworkApp;
import com.quabetix.yiyangtv.Utils.location.LocationUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.LockSupport;

/** A device in Yiyang, for tests that name it (@Config(application = DevicePlace.App.class, shadows = DevicePlace.class)):
 * the geocoder names the place of its last GPS fix (28.55, 112.36) 湖南省益阳市赫山区康富路. */
@Implements(Geocoder.class)
public class DevicePlace {
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int max) {
        List<Address> found = new ArrayList<>();
        // An exact comparison holds because App sets the fix from the same literals; any other
        // point gives an empty list, as when a geocoder finds nothing.
        if (latitude == 28.55 && longitude == 112.36) {
            Address place = new Address(Locale.CHINA);
            place.setAdminArea("湖南省");
            place.setLocality("益阳市");
            place.setAddressLine(0, "湖南省益阳市赫山区康富路");
            found.add(place);
        }
        return found;
    }

    /** The app started on that device; the screens are reached once its look-up has answered. */
    public static class App extends FrameworkApp {
        @Override
        public void onCreate() {
            // Set before super.onCreate, so the app's location look-up finds this fix.
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(28.55);
            fix.setLongitude(112.36);
            shadowOf((LocationManager) getSystemService(LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            // Cleared first, so the wait below ends only on the look-up this start runs.
            LocationUtil.addr = "";
            super.onCreate();
            // Waits at most 500 x 10 ms = 5 s for addr to be filled, then goes on either way.
            for (int i = 0; i < 500 && LocationUtil.addr.isEmpty(); i++) {
                LockSupport.parkNanos(10_000_000);
            }
        }
    }
}
