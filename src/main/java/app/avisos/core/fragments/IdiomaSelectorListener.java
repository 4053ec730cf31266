package app.avisos.core.fragments;

import android.content.DialogInterface;
import android.content.Intent;

import core.common.android.utils.PreferencesUtils;

import es.eldanix.GVA112.activity.MainActivity;

/**
 * Lista de idiomas (R.array.languages): 0 castellano, 1 valenciano. Guarda la elección y reabre
 * MainActivity, que aplica el idioma en onCreate.
 */
public class IdiomaSelectorListener implements DialogInterface.OnClickListener {

    public MainActivity activity;

    public IdiomaSelectorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferencesUtils.saveStringPreference(activity.getApplicationContext(), "languageSelectedApp",
                which == 0 ? "es" : "ca");
        dialog.dismiss();
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
