/*
 * Common base for the map screens. Each subclass passes a layout, the id of a date TextView, a
 * format string and a preference key, and onCreateView inflates the layout and fills that TextView
 * with the stored date. The subclasses' no-argument constructors are what let the fragment
 * framework recreate them.
 */
package app.avisos.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.common.android.utils.PreferencesUtils;

/**
 * Pantalla de mapas: su layout y la fecha guardada bajo dateKey, mostrada con el texto dateText.
 */
public abstract class MapFragment extends Fragment {
    private final int layout;
    private final int dateView;
    private final int dateText;
    private final String dateKey;

    public MapFragment(int layout, int dateView, int dateText, String dateKey) {
        this.layout = layout;
        this.dateView = dateView;
        this.dateText = dateText;
        this.dateKey = dateKey;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);

        // A missing date is passed as an empty argument, so the label still appears, just without
        // a date.
        String fecha = PreferencesUtils.getStringPreference(getActivity(), dateKey);
        ((TextView) view.findViewById(dateView)).setText(getString(dateText, fecha == null ? "" : fecha));
        return view;
    }
}
