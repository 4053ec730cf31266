// Stand-in for Play services' LatLng: a latitude and longitude pair.
package com.google.android.gms.maps.model;

public final class LatLng {
    /** Latitude. */
    public final double b;
    /** Longitude. */
    public final double c_4;

    public LatLng(double latitude, double longitude) {
        b = latitude;
        c_4 = longitude;
    }
}
