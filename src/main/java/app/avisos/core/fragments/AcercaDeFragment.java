/*
 * Shows the static about screen; all of its content comes from the fragment_acercade layout, with
 * no state or logic of its own.
 */
package app.avisos.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import es.eldanix.GVA112.R;

/**
 * Información sobre la aplicación.
 */
public class AcercaDeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to container to the fragment manager, which adds
        // the returned view itself.
        return inflater.inflate(R.layout.fragment_acercade, container, false);
    }
}
