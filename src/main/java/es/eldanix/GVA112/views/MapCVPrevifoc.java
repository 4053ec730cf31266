/*
 * Draws a fire-risk map where each zone gets a low, high or extreme fill, with storm icons painted
 * over zone centres. On a size change the view reads alert JSON from a stored preference, or from
 * a bundled sample if there is none. It takes the map type from the level list and maps raw values
 * 6, 7 and 8 to indexes 0, 1 and 2. It then scales two icons to the view and draws one icon for
 * each storm onto the inherited canvas. When previsionMode is set before the size change, forecast
 * values are used instead of current ones. getZonePaint also refreshes mapType from the data.
 */
package es.eldanix.GVA112.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.ContextCompat;

import common.avisos.map.cache.BitmapCache;
import app.avisos.core.utils.NetworkUtils;
import common.avisos.map.view.ZoneMapView;

import es.eldanix.GVA112.R;

import lib.geo.map.shapes.Region;
import lib.json.model.alerts.data.AlertsData;
import lib.json.model.alerts.data.PrevifocData;
import lib.json.model.alerts.data.ZoneLevel;
import lib.json.model.alerts.data.ZoneList;
import core.common.android.utils.PreferencesUtils;

import java.util.List;
import java.util.Map;

/**
 * Previfoc mapa
 */
public class MapCVPrevifoc extends ZoneMapView {
    public static final int defaultLevel = 0; // Bajo/Medio

    /**
     * Fill for index 0 and for any zone or value with no mapping; it is null until initPaints
     * runs.
     */
    public Paint lowRiskPaint;
    public Paint highRiskPaint;
    /**
     * Fill for index 2; index 1 uses highRiskPaint.
     */
    public Paint extremeRiskPaint;
    /**
     * Black, anti-aliased, dithered paint passed to drawBitmap when the storm icons are drawn.
     */
    public Paint outlinePaint;

    /**
     * When true, the level loading and the storm icons use forecast values instead of current
     * ones. It must be set before onSizeChanged runs to take effect there.
     */
    public boolean previsionMode = false;

    @Override
    public Paint getZonePaint(int zone, boolean now) {
        int hour;
        PrevifocData previfocSan;
        Map<Integer,Integer> map = this.levelMap;
        int state = 0;

        Context context = getContext();

        String previsionXMLString = PreferencesUtils
                .getStringPreference(context, "keyJsonPrevifoc");
        if (previsionXMLString == null) {
            previsionXMLString = NetworkUtils
                    .readAsset(context, "samples/previfoc.json");
        }

        // The parse result is assigned and tested in one step. When it is present, mapType is
        // overwritten from the level list's type on every call, and the storm placement in
        // onSizeChanged also uses mapType.
        if ((previfocSan = new AlertsData(previsionXMLString).previfoc) != null) {
            ZoneList zonas = previfocSan.levels;
            mapType = (int)zonas.type;

            List<ZoneLevel> values = zonas.zones;
            // A null or empty zone list leaves state at 0, so the zone gets lowRiskPaint.
            if (values != null && values.size() > 0){
                for (ZoneLevel zoneValues : values) {
                    if (zoneValues.zone == zone) {
                        // For example, a current value of 8 maps to index 2 and returns
                        // extremeRiskPaint, while an unmapped 5 falls back to defaultLevel and
                        // lowRiskPaint.
                        hour = (int) (now ? zoneValues.forecast : zoneValues.current);
                        state = map.getOrDefault(hour, defaultLevel);
                        break;
                    }
                }
            }
        } else {
            Log.w("Android-Avisos", "### OJO, objecto nulo PrevifocSan ###");
        }

        switch (state) {
            case 1:
                return highRiskPaint;
            case 2:
                return extremeRiskPaint;
            case 0:
            default:
                return lowRiskPaint;
        }
    }

    @Override
    public Bitmap getBitmap() {
        Log.i("Android-Avisos", "### Llamada a getBitmap desde clase=" + this.getClass());
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Large maps reuse a shared bitmap
        if (this.bitmapWidth > 250 * dm.density || this.bitmapHeight > 250 * dm.density )
        {
            // When either side is above 250 dp, one cached bitmap is shared. It is created on
            // first use at that size and returned unchanged afterwards, even if later sizes
            // differ.
            BitmapCache b = BitmapCache.getInstance();
            if (b.previfocBitmap == null) {
                b.previfocBitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.RGB_565);
            }
            return b.previfocBitmap;
        }
        else
            return Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.RGB_565);
    }

    public MapCVPrevifoc(Context context) {
        super(context);
    }

    public MapCVPrevifoc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getMapPath(int parameter) {
        return "etrs89/previfoc";
    }

    @Override
    public void initPaints() {
        // The base paints are set up first. The four paints built below are returned by
        // getZonePaint or used for icon drawing, so they are null until this method runs.
        super.initPaints();

        this.extremeRiskPaint = new Paint();
        this.extremeRiskPaint.setStyle(Paint.Style.FILL);
        this.extremeRiskPaint.setColor(ContextCompat.getColor(
                this.getContext(), R.color.COLOR_PREVIFOC_EXTREMO));
        this.extremeRiskPaint.setAntiAlias(true);
        
        this.highRiskPaint = new Paint();
        this.highRiskPaint.setStyle(Paint.Style.FILL);
        this.highRiskPaint.setColor(ContextCompat.getColor(
                this.getContext(), R.color.COLOR_PREVIFOC_ALTO));
        this.highRiskPaint.setAntiAlias(true);
        
        this.lowRiskPaint = new Paint();
        this.lowRiskPaint.setStyle(Paint.Style.FILL);
        this.lowRiskPaint.setColor(ContextCompat.getColor(
                this.getContext(), R.color.COLOR_PREVIFOC_BAJOMEDIO));
        this.lowRiskPaint.setAntiAlias(true);

        outlinePaint = new Paint();
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setDither(true);
    }

    @Override
    public void loadLevels(boolean now) {
        Log.i("Android-Avisos", "### Cargando datos de niveles en MapCvPrevifoc ###");
        // The map is cleared first so only keys 6, 7 and 8 resolve; for example, a zone value of 7
        // becomes index 1 and highRiskPaint. The base method runs after the entries are in.
        this.levelMap.clear();
        this.levelMap.put(6, 0);
        this.levelMap.put(7, 1);
        this.levelMap.put(8, 2);
        super.loadLevels(now);
    }

    @Override
    public Paint getDefaultPaint(int fecha) {
        // The date is ignored and the inherited default paint is returned.
        return defaultPaint;
    }

    /**
     * Reloads the level mapping and draws the storm icons over the zones.
     */
    @Override
    public void onSizeChanged (int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        String prevIncendiosXMLString = PreferencesUtils
                .getStringPreference(getContext(), "keyJsonPrevifoc");
        if (prevIncendiosXMLString == null) {
            prevIncendiosXMLString = NetworkUtils
                    .readAsset(getContext(), "samples/previfoc.json");
        }

        // mapType is read from the data before loadLevels, so the level loading and the storm
        // placement below see the type the JSON declares. If the JSON, its previfoc section or its
        // level list is missing, the type keeps its earlier value.
        if (prevIncendiosXMLString != null) {
            PrevifocData previfoc = new AlertsData(prevIncendiosXMLString).previfoc;
            if (previfoc != null) {
                ZoneList levels = previfoc.levels;
                if (levels != null) {
                    this.mapType = (int) levels.type;
                }
            }
        }


        this.loadLevels(previsionMode); // Load level -> paint index mapping

        // Load icons and create bitmaps
        Bitmap stormIcon = null;
        // Both icons are scaled to 10% of the view's shorter side in width and 20% in height, so a
        // 400x600 view gives 40x80 px. They are built before the data check below, so they are
        // created even when that check returns.
        Bitmap possibleStormIcon = Bitmap.createScaledBitmap(
                NetworkUtils.loadBitmap(getContext(), R.drawable.icon_tormenta_posibilidad),
                (int)(Math.min(getWidth(), getHeight()) * 0.10f),
                (int)(Math.min(getWidth(), getHeight()) * 0.20f),
                true);

        Bitmap highRiskStormIcon = Bitmap.createScaledBitmap(
                NetworkUtils.loadBitmap(getContext(), R.drawable.icon_tormenta_alto_riesgo),
                (int)(Math.min(getWidth(), getHeight()) * 0.10f),
                (int)(Math.min(getWidth(), getHeight()) * 0.20f),
                true);

        // The JSON is read a second time. If both sources are missing, the method returns here
        // after the levels have loaded but before any icon is drawn.
        String incendiosXMLString = PreferencesUtils
                .getStringPreference(getContext(), "keyJsonPrevifoc");
        if (incendiosXMLString == null) {
            incendiosXMLString = NetworkUtils
                    .readAsset(getContext(), "samples/previfoc.json");
            if (incendiosXMLString == null) {
                return;
            }
        }

        PrevifocData previfoc = new AlertsData(incendiosXMLString).previfoc;
        if (previfoc != null) {

            ZoneList riesgoIncendios = previfoc.storms;
            // A missing storm list, or one with no zones, draws nothing.
            List<ZoneLevel> tormentas = riesgoIncendios == null ? null : riesgoIncendios.zones;
            if (tormentas != null &&  tormentas.size() > 0){
                for (ZoneLevel tormenta : tormentas) {
                    int zone = (int)tormenta.zone;
                    int regionIndex = 0;
                    // Zone numbers become region indexes according to the map type. Type 3 adds 7
                    // (zone 2 gives 9), type 4 subtracts 3 (zone 5 gives 2), and any other type
                    // uses index 0 for every storm.
                    switch (this.mapType) {
                        case 3:
                            regionIndex += zone + 7;
                            break;
                        case 4:
                            regionIndex += zone - 3;
                            break;
                        default:
                            regionIndex = 0;
                            break;
                    }

                    Region region = regions.get(regionIndex);

                    // If the region is not found, only a warning is logged and the loop moves on
                    // to the next storm.
                    if (region != null) {
                        double[] centroid = getCenter(region);

                        // In prevision mode the forecast value picks the icon, otherwise the
                        // current value does. A value of 13 selects the possible-storm icon, 12
                        // draws nothing, and any other value, such as 14, draws the high-risk
                        // icon.
                        if (this.previsionMode) {
                            if (tormenta.forecast == 13) {
                                stormIcon = possibleStormIcon;
                            } else if (tormenta.forecast == 12) {
                                stormIcon = null;
                            } else {
                                stormIcon = highRiskStormIcon;
                            }
                        } else {
                            if (tormenta.current == 13) {
                                stormIcon = possibleStormIcon;
                            } else if (tormenta.current == 12) {
                                stormIcon = null;
                            } else {
                                stormIcon = highRiskStormIcon;
                            }
                        }

                        if (stormIcon != null) {
                            // Subtracting half the icon's width and height centres it on the
                            // region's centre point. For example, a 40x80 icon at (200, 300) has
                            // its top left corner at (180, 260).
                            canvas.drawBitmap(stormIcon,
                                    (float) centroid[0] - stormIcon.getWidth() / 2.0f,
                                    (float) centroid[1] - stormIcon.getHeight() / 2.0f,
                                    this.outlinePaint);
                        }
                    } else {
                        Log.w("Android-Avisos", "### No encuentro la zona=" + tormenta.zone);
                    }
                }
            }
        } else {
            // Without a previfoc section no icons are drawn, and the levels loaded above stay in
            // place.
            Log.w("Android-Avisos", "### OJO, objecto nulo PrevifocSan ###");
        }
    }
}
