/*
 * Reads one zone entry and whole zones arrays into lists, turning missing values into 0 or an
 * empty list.
 */
package lib.json.model.alerts.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One zone of a map with its current and forecast levels.
 */
public class ZoneLevel {
    public long zone;
    public long current;
    public long forecast;

    public ZoneLevel(JSONObject json) {
        // optLong gives 0 for a missing or non-numeric value.
        zone = json.optLong("zone");
        current = json.optLong("current");
        forecast = json.optLong("forecast");
    }

    /**
     * Reads a "zones" array; a missing array gives an empty list and entries that are not
     * objects are skipped.
     */
    public static List<ZoneLevel> list(JSONArray array) {
        List<ZoneLevel> zones = new ArrayList<>();
        // The null check sits in the loop condition, so a null array simply yields an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                zones.add(new ZoneLevel(item));
            }
        }
        return zones;
    }
}
