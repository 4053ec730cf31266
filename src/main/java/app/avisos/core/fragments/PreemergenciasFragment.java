/*
 * Pre-emergency map screen through MapFragment; its date is read from
 * keyConfUltimaModificacionEmergencias, the key RiskMapQueryTask fills from preEmergencies.
 */
package app.avisos.core.fragments;

import es.eldanix.GVA112.R;

/**
 * Mapa de preemergencias, con la fecha que el widget muestra para él.
 */
public class PreemergenciasFragment extends MapFragment {

    public PreemergenciasFragment() {
        super(R.layout.fragment_preemergencias, R.id.preemergencias_fecha, R.string.screen_fecha_modificacion, "keyConfUltimaModificacionEmergencias");
    }
}
