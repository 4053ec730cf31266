/*
 * Reads one notice document into public fields: the version, the priority, and up to three
 * sections, with the fire forecast holding its own fires and storms sections. Parsing goes through
 * AlertsData.document, and each section reads its zones and map type through ZoneList, so this
 * model and AlertsData interpret the same text in the same way. Nothing throws: missing keys give
 * null or 0.
 */
package core.model.alert.json.data;

import android.util.Log;

import lib.json.model.alerts.data.AlertsData;
import lib.json.model.alerts.data.ZoneLevel;
import lib.json.model.alerts.data.ZoneList;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * A pushed or downloaded notice document. A missing section stays null, and a null or unreadable
 * document leaves every field null or 0.
 */
public class AlertJson {
    public long versionStatus;
    public String priority;
    public Previfoc previfoc;
    public Section emergencies;
    public Section preEmergencies;

    public AlertJson(String json) {
        // The same parser as AlertsData, so both models accept or reject a given text alike.
        JSONObject document = AlertsData.document(json);
        if (document != null) {
            // optLong gives 0 when the key is missing, and the null default makes priority null
            // rather than an empty string.
            versionStatus = document.optLong("versionStatus");
            priority = document.optString("priority", null);
            JSONObject section = document.optJSONObject("previfoc");
            previfoc = section == null ? null : new Previfoc(section);
            emergencies = section(document, "emergencies");
            preEmergencies = section(document, "preEmergencies");
        }
    }

    /**
     * Shared with Previfoc; a key whose value is not an object is treated as missing.
     */
    static Section section(JSONObject parent, String name) {
        JSONObject section = parent.optJSONObject(name);
        return section == null ? null : new Section(section);
    }

    /**
     * Fire forecast: fires and storms.
     */
    public static class Previfoc {
        public Section fires;
        public Section storms;

        public Previfoc(JSONObject previfoc) {
            fires = section(previfoc, "fires");
            storms = section(previfoc, "storms");
        }
    }

    /**
     * One map's notice; sac is the map the zones lie on. An unreadable date stays null.
     */
    public static class Section {
        public Date modificationDate;
        public long sac;
        public String textEs;
        public String textVa;
        public long type;
        public List<ZoneLevel> items;

        public Section(JSONObject section) {
            try {
                // When the key is missing, optString returns an empty string, which fails to parse
                // and is only logged, leaving the date null while the other fields are still read.
                modificationDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
                        .parse(section.optString("modificationDate"));
            } catch (ParseException e) {
                Log.e("Android-Avisos", "Error en el parse de la fecha de modificación " + e.getMessage());
            }
            sac = section.optLong("sac");
            textEs = section.optString("textEs", null);
            textVa = section.optString("textVa", null);
            // type is 0 when it is missing, and items is an empty list, never null, when there is
            // no zones array.
            ZoneList zones = new ZoneList(section);
            type = zones.type;
            items = zones.zones;
        }
    }
}
