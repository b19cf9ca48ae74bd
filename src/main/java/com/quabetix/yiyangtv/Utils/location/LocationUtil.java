package com.quabetix.yiyangtv.Utils.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;

/**
 * The current location, read by the address and life screens: the device's last known location
 * (GPS, then network) and its address from the Geocoder, looked up once when the app starts.
 */
public class LocationUtil {
    public static String province = "";
    public static String city = "";
    public static String addr = "";
    public static double latitude;
    public static double longitude;

    /**
     * Returns at once. The fields change later on a background thread, and if there is no fix they
     * keep their earlier values.
     */
    public static void locate(final Context context) {
        new Thread(() -> {
            try {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // GPS is tried only if the device lists that provider. Otherwise, or when GPS has
                // no last fix, the network provider's last fix is used.
                Location fix = manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)
                        ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
                if (fix == null) {
                    fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (fix == null) {
                    return;
                }
                latitude = fix.getLatitude();
                longitude = fix.getLongitude();
                // Asks for at most one address. If none comes back, province, city and addr keep
                // their old values while latitude and longitude already hold the new fix.
                for (Address a : new Geocoder(context).getFromLocation(latitude, longitude, 1)) {
                    province = a.getAdminArea();
                    city = a.getLocality();
                    addr = a.getAddressLine(0);
                }
            } catch (SecurityException | IllegalArgumentException | IOException e) {
                // no location permission, no such provider, or no geocoder answer: the place stays as it was
            }
        }).start();
    }
}
