/*
 * Builds fire levels from the "fires" key and storms from the "storms" key, each null when
 * missing.
 */
package lib.json.model.alerts.data;

import org.json.JSONObject;

/**
 * Fire forecast: fire levels and storms.
 */
public class PrevifocData {
    public ZoneList levels;
    public ZoneList storms;

    public PrevifocData(JSONObject previfoc) {
        levels = ZoneList.of(previfoc, "fires");
        storms = ZoneList.of(previfoc, "storms");
    }
}
