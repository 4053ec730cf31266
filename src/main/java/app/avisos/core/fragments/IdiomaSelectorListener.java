/*
 * Handles a pick in the language dialog. It maps the chosen position to a language code, saves it
 * under languageSelectedApp, switches the app resources to that locale and restarts MainActivity,
 * so its screens are rebuilt with the new strings.
 */
package app.avisos.core.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

import core.common.android.utils.PreferencesUtils;

import es.eldanix.GVA112.activity.MainActivity;

import java.util.Locale;

/**
 * Lista de idiomas (R.array.languages): 0 castellano, 1 valenciano. Guarda la elección, la aplica
 * a los recursos y sustituye MainActivity por otra, que infla el menú lateral en ese idioma.
 */
public class IdiomaSelectorListener implements DialogInterface.OnClickListener {

    public MainActivity activity;

    public IdiomaSelectorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any position other than 0 gives "ca"; AlertasFragment treats every code but "es" as
        // valenciano, so the two agree.
        String language = which == 0 ? "es" : "ca";
        PreferencesUtils.saveStringPreference(activity.getApplicationContext(), "languageSelectedApp", language);
        // The current configuration is copied so that only the locale changes.
        Configuration configuration = new Configuration(activity.getResources().getConfiguration());
        configuration.locale = new Locale(language);
        activity.getResources().updateConfiguration(configuration, null);
        dialog.dismiss();
        // The replacement is started from this activity, which then finishes, so only the new
        // MainActivity remains.
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
