/*
 * Reads and writes the shared preference file of the app and answers whether a notice touches the
 * user's zones. The search path runs from searchFavoriteZones, which takes the result for the
 * current position or tries each stored favourite in turn, to searchNotificationZone, which loads
 * the map's regions, finds the one holding the point and compares that zone's level in the new and
 * previous alert through getSection, getLevel and getStorm. The preference helpers all work on one
 * file under MODE_PRIVATE and write with commit, so a value can be read back as soon as the call
 * returns.
 */
package core.common.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.main.core.model.ClusterItem;

import core.model.alert.json.data.AlertJson;

import es.eldanix.GVA112.persistence.AppDatabase;
import es.eldanix.GVA112.persistence.entity.TokenEntity;

import lib.geo.map.shapes.Region;
import lib.json.model.alerts.data.ZoneLevel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Reads and writes the PREFERENCES_MOBILE_PUBLIC_WARNING preferences, which the activities and the
 * push service also write directly, and answers the zone questions of the push service.
 */
public class PreferencesUtils {

    /**
     * The tests open this file by the same literal name, so changing it here alone would leave
     * them reading an empty file.
     */
    public static final String PREFERENCES = "PREFERENCES_MOBILE_PUBLIC_WARNING";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored text, or null when the key is missing.
     */
    public static String getStringPreference(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void saveStringPreference(Context context, String key, String value) {
        // commit writes synchronously before returning; passing a null value is the same as
        // removing the key.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void removePreference(Context context, String key) {
        getPreferences(context).edit().remove(key).commit();
    }

    /**
     * @return the stored flag, or false when the key is missing.
     */
    public static boolean getBooleanPreference(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static Bitmap getBitmapFromDrawable(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Day-first, 24-hour stamp, the format of every stored date.
     */
    public static String currentTimestamp() {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; it uses the
        // device's default time zone and locale, giving text of the form dd/MM/yyyy HH:mm:ss that
        // the tests match with a regular expression.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }

    /**
     * Keeps this device's token in preferences.
     */
    public static void saveAviso(Context context, TokenEntity tokenEntity) {
        // Only the token goes into preferences; the other fields of the row stay in the database.
        saveStringPreference(context, "token", tokenEntity.token);
    }

    /**
     * The app was opened from a notification: one more notification opened on this device.
     */
    public static void showAviso(AppDatabase database, TokenEntity tokenEntity, Activity activity) {
        // The count is raised on the object passed in and that object is written back, so it must
        // hold the row's current values or the other fields are overwritten with stale ones.
        tokenEntity.contadorNotificaciones++;
        database.tokenDao().update(tokenEntity);
    }

    /**
     * Favourite zones, stored by the settings screen as "latitude,longitude" entries joined with
     * ";" under "favoriteZones".
     */
    public static List<ClusterItem> getClusterItems(Context context) {
        List<ClusterItem> clusterItems = new ArrayList<>();
        String favoriteZones = getStringPreference(context, "favoriteZones");
        // A missing key or an empty string gives an empty list rather than null.
        if (favoriteZones != null && !favoriteZones.isEmpty()) {
            // Each entry is latitude first, then longitude; trim drops the space that may follow
            // the comma, so "39.47, -0.37" reads as 39.47 and -0.37.
            for (String favoriteZone : favoriteZones.split(";")) {
                String[] coordinates = favoriteZone.split(",");
                clusterItems.add(new ClusterItem(coordinates[0].trim(), coordinates[1].trim()));
            }
        }
        return clusterItems;
    }

    /**
     * Finds the zone of the map named by sac (1 pre-emergencies, 2 emergencies, 3 or 4 fire
     * forecast) that holds the point, and tells whether its level in the alert differs from its
     * level in the previous alert; on the fire-forecast map, so does the storm value drawn on its
     * region. No previous alert counts as a change; no zone holding the point gives false.
     */
    public static boolean searchNotificationZone(Context context, double longitude, double latitude, int sac, AlertJson alert, AlertJson previousAlert, String idZonaUser) {
        // Any sac other than 1 or 2, not only 3 and 4, selects the fire-forecast map.
        String mapPath = sac == 1 ? "etrs89/preemergencias" : sac == 2 ? "etrs89/emergencias" : "etrs89/previfoc";
        // The asset is read again on every call; a missing asset gives no regions and the method
        // returns false.
        for (Region region : Region.load(context, mapPath).values()) {
            // contains takes x then y, so longitude goes first; the first region holding the point
            // decides, in the map's iteration order.
            if (region.contains(longitude, latitude)) {
                AlertJson.Section previousSection = getSection(previousAlert, sac);
                // Because && binds tighter than ||, the storm comparison only runs for sac 3 or 4.
                // getLevel gives null for a missing zone, so a zone absent from both alerts counts
                // as unchanged, and one present in only one counts as changed; for example, a zone
                // at level 4 before and 5 now gives true.
                return previousSection == null
                        || !Objects.equals(getLevel(getSection(alert, sac), region.zone), getLevel(previousSection, region.zone))
                        || sac > 2 && !Objects.equals(getStorm(alert, region.index), getStorm(previousAlert, region.index));
            }
        }
        return false;
    }

    /**
     * True when the current position already matched, or when any favourite zone passes the same
     * test as searchNotificationZone.
     */
    public static boolean searchFavoriteZones(Context context, boolean current, int sac, AlertJson alert, AlertJson previousAlert, String idZonaUser) {
        // When the current position already matched, the favourites are not read at all.
        if (current) {
            return true;
        }
        for (ClusterItem clusterItem : getClusterItems(context)) {
            // The stored text is parsed on each call, and each favourite loads the map again
            // through searchNotificationZone.
            if (searchNotificationZone(context, Double.parseDouble(clusterItem.longitude), Double.parseDouble(clusterItem.latitude), sac, alert, previousAlert, idZonaUser)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null alert gives null, so searchNotificationZone treats a missing previous alert as a
     * change.
     */
    private static AlertJson.Section getSection(AlertJson alert, int sac) {
        if (alert == null) {
            return null;
        }
        if (sac == 1) {
            return alert.preEmergencies;
        }
        if (sac == 2) {
            return alert.emergencies;
        }
        // Every sac other than 1 and 2 reads the fire section, and a missing previfoc gives null.
        return alert.previfoc == null ? null : alert.previfoc.fires;
    }

    /**
     * The storm value drawn on the fire-forecast region, as MapCVPrevifoc places storm zones:
     * region zone + 7 when the fires section's type is 3, zone - 3 when it is 4.
     */
    private static Long getStorm(AlertJson alert, int index) {
        // fires is only non-null when alert and alert.previfoc exist, so the next line can read
        // alert.previfoc.storms without a null check on previfoc.
        AlertJson.Section fires = getSection(alert, 3);
        if (fires == null || alert.previfoc.storms == null || (fires.type != 3 && fires.type != 4)) {
            return null;
        }
        // Example: with type 3, region index 9 looks up storm zone 2; with type 4, region index 5
        // looks up storm zone 8.
        return getLevel(alert.previfoc.storms, fires.type == 3 ? index - 7 : index + 3);
    }

    /**
     * zone is widened to long for the comparison; the first matching entry wins, and the boxed
     * result keeps a missing zone (null) apart from level 0.
     */
    private static Long getLevel(AlertJson.Section section, int zone) {
        if (section != null && section.items != null) {
            for (ZoneLevel zoneLevel : section.items) {
                if (zoneLevel.zone == zone) {
                    return zoneLevel.current;
                }
            }
        }
        return null;
    }
}
