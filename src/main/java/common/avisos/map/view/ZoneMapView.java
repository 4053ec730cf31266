/*
 * Custom view that draws a zone map into an off-screen bitmap. The constructor loads the regions,
 * onSizeChanged creates the bitmap and projects region coordinates to pixels, loadLevels paints
 * the regions, and onDraw copies the bitmap to the screen. loadLevels needs the canvas that
 * onSizeChanged creates, so it has to run after the view has a size.
 */
package common.avisos.map.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import lib.geo.map.shapes.Region;

import java.util.HashMap;
import java.util.Map;

/**
 * Map of zones drawn on a bitmap: each region of the map asset is filled with the paint of its
 * zone's level. Subclasses choose the asset, the bitmap, the paints and the level mapping.
 */
public abstract class ZoneMapView extends View {
    public Map<Integer,Integer> levelMap = new HashMap<>();
    public Map<Integer, Region> regions;
    public int bitmapWidth, bitmapHeight;
    public int mapType;
    public Paint defaultPaint;
    public Paint borderPaint;
    public Canvas canvas;
    public Bitmap bitmap;

    public ZoneMapView(Context context) {
        super(context);
        init();
    }

    public ZoneMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // This runs inside the ZoneMapView constructor, before subclass fields are initialised, so
        // mapType still holds 0 and overrides see their own fields unset.
        regions = Region.load(getContext(), getMapPath(mapType));
        initPaints();
    }

    /**
     * Returning null makes loadLevels fall back to getDefaultPaint(0).
     */
    public abstract Paint getZonePaint(int zone, boolean now);

    /**
     * Called from onSizeChanged after bitmapWidth and bitmapHeight hold the new size.
     */
    public abstract Bitmap getBitmap();

    public abstract String getMapPath(int mapType);

    public abstract Paint getDefaultPaint(int fecha);

    public void initPaints() {
        defaultPaint = new Paint();
        defaultPaint.setStyle(Paint.Style.FILL);
        defaultPaint.setColor(Color.LTGRAY);
        defaultPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.DKGRAY);
        borderPaint.setStrokeWidth(1);
        borderPaint.setAntiAlias(true);
    }

    /**
     * Fills every region with the paint of its zone and outlines it.
     */
    public void loadLevels(boolean now) {
        for (Region region : regions.values()) {
            Paint paint = getZonePaint(region.zone, now);
            canvas.drawPath(region.path, paint != null ? paint : getDefaultPaint(0));
            // The outline is drawn after the fill so it stays on top.
            canvas.drawPath(region.path, borderPaint);
        }
        invalidate();
    }

    /**
     * Takes a new bitmap and projects the regions onto it: the bounds of all regions fill the
     * bitmap, north up.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            // A zero or negative size keeps the previous bitmap and projection.
            return;
        }
        bitmapWidth = w;
        bitmapHeight = h;
        bitmap = getBitmap();
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        // The start values lie beyond the opposite ends of the range, so the first region's bounds
        // replace them; bounds are read as minLon, minLat, maxLon, maxLat.
        double minLon = 180, minLat = 90, maxLon = -180, maxLat = -90;
        for (Region region : regions.values()) {
            double[] b = region.getBounds();
            minLon = Math.min(minLon, b[0]);
            minLat = Math.min(minLat, b[1]);
            maxLon = Math.max(maxLon, b[2]);
            maxLat = Math.max(maxLat, b[3]);
        }
        for (Region region : regions.values()) {
            // Each axis gets its own scale, so proportions are not kept. For example, a
            // 300-pixel-wide bitmap over longitudes -1.5 to 0.5 gives 150 pixels per degree, while
            // a 400-pixel-high one over latitudes 37.8 to 40.8 gives about 133.
            region.project(minLon, maxLat, bitmap.getWidth() / (maxLon - minLon),
                    bitmap.getHeight() / (maxLat - minLat));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until the first size change there is no bitmap, so nothing of the map is drawn.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    /**
     * Centre of the region on the canvas: {x, y}.
     */
    public double[] getCenter(Region region) {
        // Returns the region's own array, not a copy.
        return region.center;
    }
}
