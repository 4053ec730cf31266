/*
 * Colours each zone of an emergency map with one of two fill paints, chosen by a level read from
 * alert JSON. After a size change the view sets map type 2 and fills the inherited level map,
 * which turns a zone's raw value into a paint index (4 becomes 0, 5 becomes 1). For each zone,
 * getZonePaint takes the JSON from a stored preference, or from a bundled sample asset if there is
 * none. It then finds the zone's current or forecast value and returns the paint for that value's
 * index. initPaints must run first, because the paints it builds are what getZonePaint returns.
 */
package es.eldanix.GVA112.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.ContextCompat;

import common.avisos.map.cache.BitmapCache;
import app.avisos.core.utils.NetworkUtils;
import common.avisos.map.view.ZoneMapView;

import es.eldanix.GVA112.R;

import lib.json.model.alerts.data.AlertsData;
import lib.json.model.alerts.data.ZoneLevel;
import lib.json.model.alerts.data.ZoneList;
import core.common.android.utils.PreferencesUtils;

import java.util.Map;

public class MapCVEmergencias extends ZoneMapView {
    public static final int defaultLevel = 0; // No emergency
    /**
     * Fill for index 0 and for any zone or value with no mapping; it is null until initPaints
     * runs.
     */
    public Paint noEmergencyPaint;
    /**
     * Fill for index 1, and for every zone when neither the preference nor the sample asset gives
     * any JSON.
     */
    public Paint emergencyPaint;

    @Override
    public Paint getZonePaint(int zone, boolean now) {
        Context context = getContext();
        Map<Integer,Integer> map = this.levelMap;
        int state = 0;

        // Each call reads and parses the stored JSON again, so a newly saved preference shows on
        // the next call.
        String emergenciasXMLString = PreferencesUtils
                .getStringPreference(context, "keyJsonEmergencias");
        if (emergenciasXMLString == null) {
            emergenciasXMLString = NetworkUtils
                    .readAsset(context, "samples/emergencias.json");
            if (emergenciasXMLString == null) {
                // Without any data the emergency colour is used
                state = 1;
            }
        }

        // If JSON exists but the zone is not in the list, state stays 0 and the zone gets
        // noEmergencyPaint.
        if (emergenciasXMLString != null) {
            ZoneList emergencias = new AlertsData(emergenciasXMLString).emergencias;
            if (emergencias != null) {
                for (ZoneLevel zoneValues : emergencias.zones) {
                    if (zoneValues.zone == zone) {
                        // A true now picks the forecast value, otherwise the current one is used.
                        // For example, a current value of 5 maps to 1 and returns emergencyPaint,
                        // while 9 has no key and falls back to defaultLevel 0.
                        int hour = (int) (now ? zoneValues.forecast : zoneValues.current);
                        state = map.getOrDefault(hour, defaultLevel);
                        break;
                    }
                }
            } else {
                Log.w("Android-Avisos", "### OJO, objecto nulo PrevEmergencias ###");
            }
        }

        // Use contained defaultLevel for unrecognised values
        switch (state) {
            case 1:
                return emergencyPaint;
            case 0:
            default:
                return noEmergencyPaint;
        }
    }


    @Override
    public Bitmap getBitmap() {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Large maps reuse a shared bitmap
        if (this.bitmapWidth > 250 * dm.density || this.bitmapHeight > 250 * dm.density )
        {
            // With density 2.0 the limit is 500 px, so a 600x400 map takes this branch. The shared
            // bitmap is created once, at the size of the first large request, and later calls
            // return it unchanged whatever the current size.
            BitmapCache b = BitmapCache.getInstance();
            if (b.emergenciasBitmap == null) {
                b.emergenciasBitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.RGB_565);
            }
            return b.emergenciasBitmap;
        }
        else
            return Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.RGB_565);
    }

    public MapCVEmergencias(Context context) {
        super(context);
    }

    public MapCVEmergencias(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getMapPath(int parameter) {
        return "etrs89/emergencias";
    }

    @Override
    public void initPaints() {
        super.initPaints();
        this.noEmergencyPaint = new Paint();
        this.noEmergencyPaint.setStyle(Paint.Style.FILL);
        this.noEmergencyPaint.setColor(ContextCompat.getColor(
                this.getContext(), R.color.COLOR_EMERGENCIAS_NOEMERGENCIA));
        this.noEmergencyPaint.setAntiAlias(true);
        
        this.emergencyPaint = new Paint();
        this.emergencyPaint.setStyle(Paint.Style.FILL);
        this.emergencyPaint.setColor(ContextCompat.getColor(
                this.getContext(), R.color.COLOR_EMERGENCIAS_EMERGENCIA));
        this.emergencyPaint.setAntiAlias(true);
    }

    @Override
    public void loadLevels(boolean now) {
        // The map is cleared first so only keys 4 and 5 resolve here; the base method runs only
        // after both entries are in.
        this.levelMap.clear();
        this.levelMap.put(4, 0);
        this.levelMap.put(5, 1);
        super.loadLevels(now);
    }

    @Override
    public void onSizeChanged (int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The map type and levels are set after the base has handled the new size, and the levels
        // always load with now set to false.
        mapType = 2;
        loadLevels(false);
    }
    
    @Override
    public Paint getDefaultPaint(int fecha) {
        // The date argument is ignored and the inherited default paint is always returned.
        return defaultPaint;
    }
}
