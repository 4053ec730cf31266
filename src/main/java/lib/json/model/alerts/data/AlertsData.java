/*
 * Reads a risk-map document into three ZoneList sections, with fires and storms under previfoc,
 * and provides the parsing step that AlertJson reuses.
 */
package lib.json.model.alerts.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Zone levels of a risk-map document. A missing section stays null, and so does every section
 * of a null or unreadable document.
 */
public class AlertsData {
    public ZoneList emergencias;
    public ZoneList preemergencias;
    public PrevifocData previfoc;

    public AlertsData(String json) {
        JSONObject document = document(json);
        if (document != null) {
            emergencias = ZoneList.of(document, "emergencies");
            preemergencias = ZoneList.of(document, "preEmergencies");
            JSONObject section = document.optJSONObject("previfoc");
            previfoc = section == null ? null : new PrevifocData(section);
        }
    }

    /**
     * The document as a JSON object, or null when it is null or unreadable.
     */
    public static JSONObject document(String json) {
        try {
            // A null text gives null without logging; only unparseable text is logged.
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            Log.e("Android-Avisos", "Error al leer el JSON del mapa de riesgos ", e);
            return null;
        }
    }
}
