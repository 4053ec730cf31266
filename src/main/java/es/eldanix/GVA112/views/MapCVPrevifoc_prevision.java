package es.eldanix.GVA112.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Previfoc mapa (forecast)
 */
public class MapCVPrevifoc_prevision extends MapCVPrevifoc {
    /**
     * Only the constructor with attributes is provided.
     */
    public MapCVPrevifoc_prevision(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Uses the forecast values of each zone.
     */
    @Override
    public void onSizeChanged (int w, int h, int oldw, int oldh)
    {
        // This is set before super.onSizeChanged, which passes it to loadLevels and uses it to
        // pick forecast storm values.
        previsionMode = true;
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
