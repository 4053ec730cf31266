/*
 * Loads the zone polygons of a map from a text asset and answers two questions about each: whether
 * a longitude and latitude point lies inside it, and where it falls on a canvas. load builds the
 * regions keyed by index. contains works on the raw degrees and needs no projection. project must
 * run before path or center are drawn, because both stay empty or zero until then, and it
 * recomputes them on each call.
 */
package lib.geo.map.shapes;

import android.content.Context;
import android.graphics.Path;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * A zone of a map: its polygon in longitude and latitude (degrees), its index in the map and the
 * zone number that the alert data names, and its path once projected onto a canvas.
 */
public class Region {
    /**
     * index is the key used by load's map; zone is compared against ZoneLevel.zone when levels are
     * looked up.
     */
    public int index, zone;
    public double[] lon, lat;
    public Path path = new Path();
    public double[] center = new double[2];

    public Region(int index, int zone, double[] lon, double[] lat) {
        this.index = index;
        this.zone = zone;
        this.lon = lon;
        this.lat = lat;
    }

    /**
     * Reads the regions of a map asset, one a line: "index zone lon,lat lon,lat ...". Lines
     * starting with # are comments. A missing asset gives an empty map.
     */
    public static Map<Integer, Region> load(Context context, String assetPath) {
        Map<Integer, Region> regions = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(assetPath)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Any run of spaces or tabs separates the fields.
                String[] parts = line.trim().split("\\s+");
                // Fewer than five tokens means fewer than three points, so every loaded polygon
                // has at least three. Only the first token is checked for #.
                if (parts.length < 5 || parts[0].startsWith("#")) {
                    continue;
                }
                // Example: "4 12 0,0 1,0 1,1" has five tokens, which gives n = 3 points.
                int n = parts.length - 2;
                double[] lon = new double[n], lat = new double[n];
                for (int i = 0; i < n; i++) {
                    String[] point = parts[i + 2].split(",");
                    lon[i] = Double.parseDouble(point[0]);
                    lat[i] = Double.parseDouble(point[1]);
                }
                Region region = new Region(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), lon, lat);
                // A repeated index replaces the earlier line's region.
                regions.put(region.index, region);
            }
        } catch (IOException e) {
            Log.w("Android-Avisos", "### No se puede leer el mapa " + assetPath + " => " + e);
        }
        return regions;
    }

    /**
     * Bounds of the polygon: {minLon, minLat, maxLon, maxLat}.
     */
    public double[] getBounds() {
        // Starts from the first point, so it needs a non-empty polygon, which load always gives.
        double[] b = {lon[0], lat[0], lon[0], lat[0]};
        for (int i = 1; i < lon.length; i++) {
            b[0] = Math.min(b[0], lon[i]);
            b[1] = Math.min(b[1], lat[i]);
            b[2] = Math.max(b[2], lon[i]);
            b[3] = Math.max(b[3], lat[i]);
        }
        return b;
    }

    /**
     * Projects the polygon onto a canvas whose top left corner is (lon0, lat0), north up.
     */
    public void project(double lon0, double lat0, double scaleX, double scaleY) {
        path.reset();
        for (int i = 0; i < lon.length; i++) {
            float x = (float) ((lon[i] - lon0) * scaleX);
            // Latitude grows northward while canvas y grows downward, hence lat0 - lat. Example:
            // lon0 -1, lat0 40, both scales 100, point (-0.5, 39.5) gives x 50, y 50.
            float y = (float) ((lat0 - lat[i]) * scaleY);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        double[] b = getBounds();
        // The centre of the bounding box in canvas units, not the polygon's area centroid.
        center = new double[] {((b[0] + b[2]) / 2 - lon0) * scaleX, (lat0 - (b[1] + b[3]) / 2) * scaleY};
    }

    /**
     * Whether the point lies inside the polygon (even-odd rule).
     */
    public boolean contains(double x, double y) {
        boolean inside = false;
        // j trails i and starts at the last point, so the closing edge from the last point back to
        // the first is tested too.
        for (int i = 0, j = lon.length - 1; i < lon.length; j = i++) {
            // An edge is counted only if it straddles y, which skips horizontal edges and so never
            // divides by zero. Example: for the square (0,0) (1,0) (1,1) (0,1) and point
            // (0.5,0.5), only the edge at x 1 lies to the right, so there is one crossing and the
            // result is inside.
            if ((lat[i] > y) != (lat[j] > y)
                    && x < (lon[j] - lon[i]) * (y - lat[i]) / (lat[j] - lat[i]) + lon[i]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
