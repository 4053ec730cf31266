/*
 * Colours each zone of a pre-emergency map green, orange or red, according to a level read from
 * alert JSON. On a size change the view sets map type 1 and loads the inherited level map, mapping
 * raw values 1, 2 and 3 to paint indexes 0, 1 and 2. getZonePaint reads the JSON from a stored
 * preference, falling back to a bundled sample. It looks up the zone's current or forecast value
 * and picks the matching paint built by initPaints. Missing data, a missing zone and an unmapped
 * value all end in green.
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

/**
 * Preemergencia mapa
 */
public class MapCVPreEmergencias extends ZoneMapView {
    public static final int defaultLevel = 0; // Sin riesgo
    /**
     * Paints for indexes 0, 1 and 2. They stay null until initPaints runs, and getZonePaint
     * returns them as they are.
     */
    public Paint greenPaint, orangePaint, redPaint;

    @Override
    public Paint getZonePaint(int zone, boolean now) {
        Context context = getContext();
        Map<Integer,Integer> map = this.levelMap;
        int state = 0;

        String preemergeXMLString = PreferencesUtils
                .getStringPreference(context, "keyJsonPreemergencias");
        // When both the preference and the asset are missing, parsing is skipped and state stays
        // 0, so every zone is drawn green.
        if (preemergeXMLString == null) {
            preemergeXMLString = NetworkUtils
                    .readAsset(context, "samples/preemergencias.json");
        }



        if (preemergeXMLString != null) {
            ZoneList preemergencias = new AlertsData(preemergeXMLString).preemergencias;
            if (preemergencias != null) {
                for (ZoneLevel zoneValues : preemergencias.zones) {
                    if (zoneValues.zone == zone) {
                        // For example, a current value of 3 maps to index 2 and returns redPaint,
                        // and a value of 2 gives orangePaint.
                        int hour = (int) (now ? zoneValues.forecast : zoneValues.current);
                        state = map.getOrDefault(hour, defaultLevel);
                        break;
                    }
                }
            } else {
                // A parsed document without a pre-emergency list only logs a warning here, and the
                // zone keeps state 0.
                Log.w("Android-Avisos", "### OJO, objecto nulo PrevEmergencias ###");
            }
        }

        // Use contained defaultLevel for unrecognised values
        switch (state) {
            case 1:
                return orangePaint;
            case 2:
                return redPaint;
            case 0:
            default:
                return greenPaint;
        }
    }

    @Override
    public Bitmap getBitmap() {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Large maps reuse a shared bitmap
        if (this.bitmapWidth > 250 * dm.density || this.bitmapHeight > 250 * dm.density )
        {
            // Views wider or taller than 250 dp share one cached bitmap. It is created on first
            // use at that request's size and returned unchanged afterwards, while smaller views
            // get a new bitmap on each call.
            BitmapCache b = BitmapCache.getInstance();
            if (b.preEmergenciasBitmap == null) {
                b.preEmergenciasBitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.RGB_565);
            }
            return b.preEmergenciasBitmap;
        }
        else
            return Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.RGB_565);
    }

    public MapCVPreEmergencias(Context context) {
        super(context);
    }

    public MapCVPreEmergencias(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getMapPath(int parameter) {
        return "etrs89/preemergencias";
    }

    @Override
    public void initPaints() {
        super.initPaints();
        this.greenPaint = new Paint();
        this.greenPaint.setStyle(Paint.Style.FILL);
        this.greenPaint.setColor(ContextCompat.getColor(
                this.getContext(), R.color.COLOR_PREEMERGENCIAS_VERDE));
        this.greenPaint.setAntiAlias(true);
        
        this.orangePaint = new Paint();
        this.orangePaint.setStyle(Paint.Style.FILL);
        this.orangePaint.setColor(ContextCompat.getColor(
                this.getContext(), R.color.COLOR_PREEMERGENCIAS_NARANJA));
        this.orangePaint.setAntiAlias(true);
        
        this.redPaint = new Paint();
        this.redPaint.setStyle(Paint.Style.FILL);
        this.redPaint.setColor(ContextCompat.getColor(
                this.getContext(), R.color.COLOR_PREEMERGENCIAS_ROJO));
        this.redPaint.setAntiAlias(true);
    }

    @Override
    public void loadLevels(boolean now) {
        // The three entries are put over whatever the inherited map already holds, without
        // clearing it first, and then the base method runs.
        this.levelMap.put(1, 0);
        this.levelMap.put(2, 1);
        this.levelMap.put(3, 2);
        super.loadLevels(now);
    }
    @Override
    public Paint getDefaultPaint(int fecha) {
        // The date is ignored and the inherited default paint is returned.
        return defaultPaint;
    }
    
    @Override
    public void onSizeChanged (int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // mapType is set after the base size handling and before the levels load, and the levels
        // always load with now set to false here.
        mapType = 1;
        loadLevels(false);
    }
}
