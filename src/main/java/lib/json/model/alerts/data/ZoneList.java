/*
 * Pairs a section's numeric type with its zone entries, so both document models read sections the
 * same way.
 */
package lib.json.model.alerts.data;

import org.json.JSONObject;

import java.util.List;

/**
 * The zones of one section and the type of the map they lie on.
 */
public class ZoneList {
    public long type;
    public List<ZoneLevel> zones;

    public ZoneList(JSONObject section) {
        // type is 0 when missing; zones is never null, since ZoneLevel.list returns an empty list
        // for a missing array.
        type = section.optLong("type");
        zones = ZoneLevel.list(section.optJSONArray("zones"));
    }

    /**
     * The section called name inside parent, or null when it is missing.
     */
    public static ZoneList of(JSONObject parent, String name) {
        JSONObject section = parent.optJSONObject(name);
        return section == null ? null : new ZoneList(section);
    }
}
