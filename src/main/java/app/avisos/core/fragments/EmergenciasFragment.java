/*
 * Emergency map screen through MapFragment; its date comes from
 * keyConfUltimaModificacionPreEmergencias, where RiskMapQueryTask stores the emergencies date.
 */
package app.avisos.core.fragments;

import es.eldanix.GVA112.R;

/**
 * Mapa de emergencias, con la fecha que el widget muestra para él.
 */
public class EmergenciasFragment extends MapFragment {

    public EmergenciasFragment() {
        super(R.layout.fragment_emergencias, R.id.emergencias_fecha, R.string.screen_fecha_modificacion, "keyConfUltimaModificacionPreEmergencias");
    }
}
