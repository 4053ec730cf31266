/*
 * Settings screen whose controls read and write the shared preferences directly. Four switches
 * save booleans the moment they change, a save button stores the quiet-hours range as two
 * integers, and an add button appends a checked zone to favoriteZones and then refreshes the zone
 * list. The zonas field is set in onCreateView and must exist before mostrarZonas runs.
 */
package app.avisos.core.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.main.core.model.ClusterItem;

import core.common.android.utils.PreferencesUtils;

import es.eldanix.GVA112.R;

/**
 * Ajustes que lee el servicio push: qué avisos notificar, el horario de no molestar (minutos desde
 * medianoche) y las zonas favoritas.
 */
public class AjustesFragment extends Fragment {

    /**
     * Holds the TextView that lists the zones; it stays null until onCreateView assigns it.
     */
    public TextView zonas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ajustes, container, false);
        SharedPreferences sharedPreferences = PreferencesUtils.getPreferences(getActivity());

        // keys and ids are parallel arrays: entry i of one belongs to entry i of the other, so
        // both must keep the same length and order.
        String[] keys = {"keyConfPrevifoc", "keyConfEmergencias", "keyConfPreemergencias", "noMolestar"};
        int[] ids = {R.id.ajustes_previfoc, R.id.ajustes_emergencias, R.id.ajustes_preemergencias, R.id.ajustes_no_molestar};
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            Switch interruptor = view.findViewById(ids[i]);
            // The stored state is applied before the listener is attached, so loading the screen
            // never writes the value back.
            interruptor.setChecked(PreferencesUtils.getBooleanPreference(getActivity(), key));
            // Each lambda captures its own key from this iteration, and commit writes the change
            // synchronously.
            interruptor.setOnCheckedChangeListener((boton, activado) ->
                    sharedPreferences.edit().putBoolean(key, activado).commit());
        }

        EditText desde = view.findViewById(R.id.ajustes_desde);
        EditText hasta = view.findViewById(R.id.ajustes_hasta);
        // A range that was never saved shows as 0 in both fields.
        desde.setText(String.valueOf(sharedPreferences.getInt("minutosDesde", 0)));
        hasta.setText(String.valueOf(sharedPreferences.getInt("minutosHasta", 0)));
        view.findViewById(R.id.ajustes_guardar_horario).setOnClickListener(v -> {
            try {
                // Both values are parsed while the edit is being built, so if either is not an
                // integer the exception skips commit and neither is stored; for example "480" and
                // "abc" save nothing.
                sharedPreferences.edit()
                        .putInt("minutosDesde", Integer.parseInt(desde.getText().toString().trim()))
                        .putInt("minutosHasta", Integer.parseInt(hasta.getText().toString().trim()))
                        .commit();
            } catch (NumberFormatException e) {
                Toast.makeText(getActivity(), R.string.screen_valor_no_valido, Toast.LENGTH_LONG).show();
            }
        });

        // Cada zona se añade a favoriteZones como "latitud,longitud", separadas por ";"; una
        // coordenada que no es un número se rechaza y no se guarda nada.
        EditText latitud = view.findViewById(R.id.ajustes_latitud);
        EditText longitud = view.findViewById(R.id.ajustes_longitud);
        zonas = view.findViewById(R.id.ajustes_zonas);
        mostrarZonas();
        view.findViewById(R.id.ajustes_anadir_zona).setOnClickListener(v -> {
            String lat = latitud.getText().toString().trim();
            String lng = longitud.getText().toString().trim();
            try {
                // These parses only check the input; the trimmed text itself is what gets stored,
                // so "39.47" and "-0.38" become "39.47,-0.38".
                Double.parseDouble(lat);
                Double.parseDouble(lng);
            } catch (NumberFormatException e) {
                Toast.makeText(getActivity(), R.string.screen_valor_no_valido, Toast.LENGTH_LONG).show();
                return;
            }
            String favoritas = PreferencesUtils.getStringPreference(getActivity(), "favoriteZones");
            // A missing or empty list starts without a separator, otherwise ";" goes first;
            // nothing stops the same zone from being added twice.
            PreferencesUtils.saveStringPreference(getActivity(), "favoriteZones",
                    (favoritas == null || favoritas.isEmpty() ? "" : favoritas + ";") + lat + "," + lng);
            latitud.setText("");
            longitud.setText("");
            mostrarZonas();
        });
        return view;
    }

    public void mostrarZonas() {
        StringBuilder texto = new StringBuilder();
        // Each zone becomes one "lat, lng" line; trim drops the last newline, and with no zones
        // the text is empty.
        for (ClusterItem zona : PreferencesUtils.getClusterItems(getActivity())) {
            texto.append(zona.latitude).append(", ").append(zona.longitude).append("\n");
        }
        zonas.setText(texto.toString().trim());
    }
}
