/*
 * Home map screen; MapFragment does the work, fed with this layout, the avisos_actualizacion view
 * and the keyConfUltimaActualizacion key.
 */
package app.avisos.core.fragments;

import es.eldanix.GVA112.R;

/**
 * Pantalla de inicio: los tres mapas de riesgo y la hora de la última actualización del mapa.
 */
public class AvisosFragment extends MapFragment {

    public AvisosFragment() {
        super(R.layout.fragment_avisos, R.id.avisos_actualizacion, R.string.screen_ultima_actualizacion, "keyConfUltimaActualizacion");
    }
}
