/*
 * Lazily created singleton holding one bitmap per map type. getInstance is synchronized so only
 * one instance is ever made, but the bitmap fields themselves are read and written without
 * locking.
 */
package common.avisos.map.cache;

import android.graphics.Bitmap;

/**
 * Process-wide holder of the large map bitmaps, shared by the map views.
 */
public class BitmapCache {
    private static BitmapCache instance;

    public Bitmap emergenciasBitmap;
    public Bitmap preEmergenciasBitmap;
    public Bitmap previfocBitmap;

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }
}
