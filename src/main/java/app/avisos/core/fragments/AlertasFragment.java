/*
 * Builds a read-only list of the stored alerts. It picks the language once from the saved
 * preference, reads every alert row through the DAO and appends one TextView per alert to the
 * alertas_lista container. Nothing is cached, so each new view shows the database as it is at that
 * moment.
 */
package app.avisos.core.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.common.android.utils.PreferencesUtils;

import es.eldanix.GVA112.R;
import es.eldanix.GVA112.persistence.AppDatabase;
import es.eldanix.GVA112.persistence.entity.AlertaEntity;

import java.util.List;

/**
 * Alertas recibidas, la más reciente primero, en el idioma elegido (como las notifica el servicio
 * push: "es" en castellano, cualquier otro valor en valenciano).
 */
public class AlertasFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alertas, container, false);
        LinearLayout lista = view.findViewById(R.id.alertas_lista);

        String idioma = PreferencesUtils.getStringPreference(getActivity(), "languageSelectedApp");
        // Matching ignores case, so "ES" also counts as castellano; a missing preference (null)
        // falls to valenciano.
        boolean castellano = idioma != null && idioma.equalsIgnoreCase("es");

        List<AlertaEntity> alertas = AppDatabase.getInstance(getActivity()).alertaDao().getAll();
        // An empty table adds a single placeholder line, and the loop below then adds nothing.
        if (alertas.isEmpty()) {
            TextView vacio = new TextView(getActivity());
            vacio.setText(R.string.screen_alertas_vacio);
            lista.addView(vacio);
        }
        for (AlertaEntity alerta : alertas) {
            String titulo = castellano ? alerta.titulo_es : alerta.titulo_va;
            String descripcion = castellano ? alerta.descripcion_es : alerta.descripcion_va;

            TextView texto = new TextView(getActivity());
            // The bottom padding of 24 pixels separates consecutive alerts.
            texto.setPadding(0, 0, 0, 24);
            // La descripción viene en HTML, como la muestra la notificación.
            texto.setText(TextUtils.concat(alerta.fecha_envio + "\n" + titulo + "\n",
                    Html.fromHtml(descripcion == null ? "" : descripcion)));
            lista.addView(texto);
        }
        return view;
    }
}
