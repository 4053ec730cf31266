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
 * Mapa de preemergencias, con la fecha que el widget muestra para él.
 */
public class PreemergenciasFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preemergencias, container, false);

        String fecha = PreferencesUtils.getStringPreference(getActivity(), "keyConfUltimaModificacionEmergencias");
        ((TextView) view.findViewById(R.id.preemergencias_fecha)).setText(
                getString(R.string.screen_fecha_modificacion, fecha == null ? "" : fecha));
        return view;
    }
}
