/*
 * Handles the result of the token request, using the SplashScreenActivity it was built with as the
 * context for the database and for location. On failure it only logs. On success it looks for the
 * token among the stored rows and, when it is absent, inserts a new row with timestamps, a device
 * description and, if available, the last known location.
 */
package avisos.core.base.listener;

import android.os.Build;
import android.util.Log;

import app.avisos.core.utils.LocationTracker;

import c.c.a.b.n.OnCompleteListener;
import c.c.a.b.n.k;

import core.common.android.utils.PreferencesUtils;

import es.eldanix.GVA112.activity.SplashScreenActivity;
import es.eldanix.GVA112.persistence.AppDatabase;
import es.eldanix.GVA112.persistence.entity.TokenEntity;

/**
 * Completion of the push token task: stores this device's token row the first time the token is
 * seen.
 */
public class MainCallback implements OnCompleteListener<String> {
    private final SplashScreenActivity activity;

    public MainCallback(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(k<String> task) {
        if (!task.isSuccessful()) {
            Log.e("Android-Avisos", "Error al obtener el token", task.getException());
            return;
        }
        String token = task.getResult();
        AppDatabase database = AppDatabase.getInstance(activity);
        // A linear scan over every stored row; a match returns without touching that row, so
        // ultimoAcceso is not refreshed here.
        for (TokenEntity tokenEntity : database.tokenDao().getAll()) {
            if (tokenEntity.token.equals(token)) {
                return;
            }
        }
        TokenEntity tokenEntity = new TokenEntity();
        tokenEntity.token = token;
        tokenEntity.primerAcceso = PreferencesUtils.currentTimestamp();
        // Both access times start as the same timestamp.
        tokenEntity.ultimoAcceso = tokenEntity.primerAcceso;
        tokenEntity.tipoDispositivo = Build.MANUFACTURER + " " + Build.MODEL;
        tokenEntity.sistemaOperativo = "Android " + Build.VERSION.RELEASE;
        LocationTracker locationTracker = new LocationTracker(activity);
        // Without a fix, latitud and longitud stay unset, because the tracker's 0.0 defaults are
        // not copied.
        if (locationTracker.lastLocation != null) {
            tokenEntity.latitud = String.valueOf(locationTracker.latitude);
            tokenEntity.longitud = String.valueOf(locationTracker.longitude);
        }
        database.tokenDao().insert(tokenEntity);
    }
}
