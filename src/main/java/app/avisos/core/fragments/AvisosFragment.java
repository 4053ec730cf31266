package app.avisos.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.common.android.utils.PreferencesUtils;

import es.eldanix.GVA112.R;

/**
 * Pantalla de inicio: los tres mapas de riesgo y la hora de la última actualización del mapa.
 */
public class AvisosFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avisos, container, false);

        String fecha = PreferencesUtils.getStringPreference(getActivity(), "keyConfUltimaActualizacion");
        ((TextView) view.findViewById(R.id.avisos_actualizacion)).setText(
                getString(R.string.screen_ultima_actualizacion, fecha == null ? "" : fecha));
        return view;
    }
}
