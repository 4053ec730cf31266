/*
 * Fire-risk map screen through MapFragment, dated from keyConfUltimaModificacionPrevifoc, which
 * RiskMapQueryTask fills from previfoc.fires.
 */
package app.avisos.core.fragments;

import es.eldanix.GVA112.R;

/**
 * Riesgo de incendios forestales, hoy y previsión.
 */
public class PrevifocFragment extends MapFragment {

    public PrevifocFragment() {
        super(R.layout.fragment_previfoc, R.id.previfoc_fecha, R.string.screen_fecha_modificacion, "keyConfUltimaModificacionPrevifoc");
    }
}
