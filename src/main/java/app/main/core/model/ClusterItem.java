/*
 * Plain holder for one zone's coordinates, kept as strings exactly as given rather than as parsed
 * numbers.
 */
package app.main.core.model;

/**
 * A favourite zone of the user, as stored by the settings screen.
 */
public class ClusterItem {
    public String latitude;
    public String longitude;

    public ClusterItem(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
