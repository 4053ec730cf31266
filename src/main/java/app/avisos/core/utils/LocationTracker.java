/*
 * Reads the device's most recent stored location once, in the constructor, and exposes it through
 * public fields. getLocation can be called again later to read the stored fixes anew.
 */
package app.avisos.core.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The platform's last known fix, read only when location permission is granted.
 */
public class LocationTracker {

    public final Context context;
    public final LocationManager locationManager;
    public boolean isGPSEnabled;
    public boolean canGetLocation;
    public Location lastLocation;
    public double latitude;
    public double longitude;

    public LocationTracker(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // True only with permission and at least one of the GPS or network providers switched on;
        // getLocation does not consult it.
        canGetLocation = NetworkUtils.hasPermissions(context)
                && (isGPSEnabled || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        lastLocation = getLocation();
        // Without a fix, latitude and longitude stay 0.0, so callers must test lastLocation rather
        // than the coordinates.
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();
        }
    }

    /**
     * @return the newest of the GPS and network fixes, or null without permission or fix.
     */
    public Location getLocation() {
        if (!NetworkUtils.hasPermissions(context)) {
            return null;
        }
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // The network fix wins when GPS has none or when its timestamp is later. For example, GPS
        // at time 1000 and network at 2000 gives the network fix, and two nulls give null.
        if (location == null || (networkLocation != null && networkLocation.getTime() > location.getTime())) {
            location = networkLocation;
        }
        return location;
    }
}
