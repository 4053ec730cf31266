package es.eldanix.GVA112.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import c.c.a.b.n.i0;
import c.c.a.b.n.k;
import c.c.a.b.n.m;
import c.c.b.t.j;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import avisos.core.base.listener.MainCallback;
import avisos.core.base.task.RiskMapQueryTask;
import app.avisos.core.utils.NetworkUtils;

import core.common.android.utils.PreferencesUtils;

import es.eldanix.GVA112.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

/**
 * Splash entry point. It refreshes risk-map data when a network is reachable and fixes the UI
 * language. It then shows the location permission notices and always ends by handing off through
 * callMainActivity, which waits 3 s before starting MainActivity.
 */
public class SplashScreenActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    public Locale locale;
    public Configuration configuration;
    public Context context;
    /**
     * This start's risk-map query, or null without network. The hand-off waits for it.
     */
    public RiskMapQueryTask riskMapQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
        context = this;
        FirebaseApp.initializeApp(this);

        // requestWindowFeature must run before setContentView, or Android throws; orientation is
        // fixed at the same time.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_screen);

        // Either check passing is enough. With neither, the key calls and the query are
        // skipped and only a toast is shown.
        if (NetworkUtils.isNetworkAvailable(this) || NetworkUtils.isNetworkConnected(this)) {
            PreferencesUtils.removePreference(getApplicationContext(), "keyJsonPrevifoc");
            PreferencesUtils.removePreference(getApplicationContext(), "keyJsonEmergencias");
            PreferencesUtils.removePreference(getApplicationContext(), "keyJsonPreemergencias");
            PreferencesUtils.removePreference(getApplicationContext(), "keyConfUltimaModificacionPrevifoc");
            PreferencesUtils.removePreference(getApplicationContext(), "keyConfUltimaModificacionPrevifocTormentas");
            PreferencesUtils.removePreference(getApplicationContext(), "keyConfUltimaModificacionEmergencias");
            PreferencesUtils.removePreference(getApplicationContext(), "keyConfUltimaModificacionPreEmergencias");
            // The query runs in the background, and the language and permission steps go on at
            // once. Only a true result records the refresh time, on the UI thread when it arrives.
            riskMapQuery = new RiskMapQueryTask(this
                    , "https://www.alerts.example/WebPublica-MobilePublicWarning/send/postQueryObjectMapaRiesgo") {
                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        // Day-first, 24-hour stamp formatted with the device's default locale.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        String currentTimeStamp = dateFormat.format(new Date());
                        SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES_MOBILE_PUBLIC_WARNING", Context.MODE_PRIVATE).edit();
                        editor.putString("keyConfUltimaActualizacion", currentTimeStamp);
                        // commit() writes synchronously, so the stamp is stored before the
                        // MainActivity that the hand-off starts after the query reads it.
                        editor.commit();
                    }
                }
            };
            riskMapQuery.execute(new String[0]);
        } else {
            // This string is resolved before the locale below is applied, so it uses the
            // previous configuration.
            Toast.makeText(SplashScreenActivity.this, getResources().getString(R.string.red_disponible), Toast.LENGTH_LONG).show();
        }
        // Any stored value other than "es" (ignoring case) gives "ca". With no value, only a
        // device language of "ca" gives "ca", and everything else falls back to "es".
        configuration = new Configuration();
        if (PreferencesUtils.getStringPreference(getApplicationContext(), "languageSelectedApp") != null) {
            //Si ya hay datos en preferences de la selección del idioma cargamos el locale
            if (PreferencesUtils.getStringPreference(getApplicationContext(), "languageSelectedApp").equalsIgnoreCase("es")) {
                locale = new Locale("es");
                configuration.locale = locale;
            } else {
                locale = new Locale("ca");
                configuration.locale = locale;
            }
        } else {
            //Si todavía no hay datos, cargamos el valenciano si es el idioma predeterminado del teléfono, si no cargamos el castellano
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ca")) {
                locale = new Locale("ca");
                PreferencesUtils.saveStringPreference(getApplicationContext(), "languageSelectedApp", "ca");
            } else {
                locale = new Locale("es");
                PreferencesUtils.saveStringPreference(getApplicationContext(), "languageSelectedApp", "es");
            }
            configuration.locale = locale;
        }
        // Applied before any dialog layout or button text below is loaded, so those come out in
        // the chosen language.
        getResources().updateConfiguration(configuration, null);

        // -- PRIMERO COMPROBAMOS SI ES LA PRIMERA VEZ QUE SE PONE EN MARCHA LA APLICACIÓN
        if (PreferencesUtils.getBooleanPreference(getApplicationContext(), "firstAccessApk")) {

            //COMPROBAMOS SI TENEMOS PERMISOS DE UBICACIÓN
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    ==
                    PackageManager.PERMISSION_GRANTED)
            //SI LOS TENEMOS, LOS PERMISOS ESTÁN ACEPTADOS Y LLAMAMOS A MAIN ACTIVITY
            {
                // There is no return here. When both are granted, the identical check further down
                // returns, so MainActivity is scheduled once and no dialog is shown.
                callMainActivity();
            }

            // This applies only when both are denied. A mixed state, such as fine granted and
            // background denied, falls through to the notice below.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    ==
                    PackageManager.PERMISSION_DENIED)
            //SI ESTÁN DENEGADOS LOS PERMISOS, LLAMAMOS A MAIN ACTIVITY
            {
                callMainActivity();
                return;

            }

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    ==
                    PackageManager.PERMISSION_GRANTED)
            //TENGO LOS PERMISOS ACEPTADOS NO TENGO QUE HACER NADA
            {
                return;

            }

            //SI YA SE HA AVISADO DE LOS PERMISOS DENEGADOS, LLAMAMOS A MAIN ACTIVITY
            if (PreferencesUtils.getBooleanPreference(getApplicationContext(), "notifDeniedPermissionsApk")) {
                callMainActivity();
                return;
            }

            SharedPreferences.Editor editor = getSharedPreferences(
                    "PREFERENCES_MOBILE_PUBLIC_WARNING", Context.MODE_PRIVATE).edit();
            // The flag is committed before the dialog is shown, not when the user accepts it.
            editor.putBoolean("notifDeniedPermissionsApk", true);
            editor.commit();
            b.b.c.i.a_2 firstAccessAppBuilder;

            firstAccessAppBuilder = new b.b.c.i.a_2(
                    this);
            LayoutInflater inflater = getLayoutInflater();
            final EditText edittext = new EditText(this);
            final View mensajeView = inflater.inflate(R.layout.layout_aviso_permisos, null);

            firstAccessAppBuilder.a.l = false;
            firstAccessAppBuilder.c(mensajeView);

            firstAccessAppBuilder.b(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    // This dialog checks coarse location, while the first-launch dialog checks
                    // fine location. Request code 2 is used when only background is missing and 1
                    // when location is missing; both are handled in onRequestPermissionsResult.
                    boolean hasPermissionLocationApp = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                            ==
                            PackageManager.PERMISSION_GRANTED);
                    if (hasPermissionLocationApp) {
                        //COMPROBAMOS SI ACEPTA EL USO DE LA UBICACIÓN EN SEGUNDO PLANO
                        boolean hasPermissionBackgroundLocationApp = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                                ==
                                PackageManager.PERMISSION_GRANTED);
                        // Both granted: MainActivity is started from here, and no request code is
                        // used.
                        if (hasPermissionBackgroundLocationApp) {
                            //SI LOS TENGO ACEPTADOS PLENAMENTE LLAMO A MAIN DIRECTAMENTE.
                            callMainActivity();

                        } else {
                            //NO TENGO PERMISOS DE SEGUNDO PLANO, SE LOS PIDO.
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 2);

                        }

                    } else {
                        //NO TENGO PERMISOS, LOS PIDO Y SE GESTIONAN EN "onRequestPermissionsResult"
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 1);
                    }
                    dialog.cancel();

                }

            });
            firstAccessAppBuilder.d();

        } else {
            //ES LA 1ª VEZ QUE SE PONE EN MARCHA LA APLICACIÓN

            //PASAMOS LA VARIABLE A "TRUE"
            SharedPreferences.Editor editor = getSharedPreferences(
                    "PREFERENCES_MOBILE_PUBLIC_WARNING", Context.MODE_PRIVATE).edit();
            // The first-launch flag is committed before the dialog appears, not when the user
            // answers it.
            editor.putBoolean("firstAccessApk", true);
            editor.commit();
            //PRESENTAMOS UN DIALOG QUE AVISA DE LOS PERMISOS DE UBICACIÓN
            b.b.c.i.a_2 firstAccessAppBuilder;
            firstAccessAppBuilder = new b.b.c.i.a_2(
                    this);
            LayoutInflater inflater = getLayoutInflater();
            final EditText edittext = new EditText(this);
            final View mensajeView = inflater.inflate(R.layout.layout_aviso_permisos, null);

            firstAccessAppBuilder.a.l = false;
            firstAccessAppBuilder.c(mensajeView);
            firstAccessAppBuilder.b(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    boolean hasPermissionLocationApp = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                            ==
                            PackageManager.PERMISSION_GRANTED);
                    // With fine location already granted, nothing is requested and MainActivity is
                    // started from here.
                    if (!hasPermissionLocationApp) {
                        //NO TENGO LOS PERMISOS, LOS PIDO Y SE GESTIONAN EN "onRequestPermissionsResult"
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 1);
                    } else {
                        callMainActivity();
                    }
                    dialog.cancel();
                }

            });
            firstAccessAppBuilder.d();
        }
    }

    /**
     * Codes 1 and 2 behave the same. Only grantResults[0], the fine-location result, is inspected,
     * and an empty array from a cancelled request counts as a denial. A denial shows a notice
     * whose accept button still starts MainActivity. Any other code does nothing.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        b.b.c.i.a_2 firstAccessAppBuilder;
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //EL USER ACEPTA LOS PERMISOS, LLAMADA A MainActivity
                    callMainActivity();
                } else {
                    //EL USUARIO DENIEGA LOS PERMISOS, SE LE AVISA CON UN DIALOG
                    firstAccessAppBuilder = new b.b.c.i.a_2(
                            this);
                    LayoutInflater inflater = getLayoutInflater();
                    final EditText edittext = new EditText(this);
                    final View mensajeView = inflater.inflate(R.layout.layout_aviso_permisos_denegados, null);
                    firstAccessAppBuilder.a.l = false;
                    firstAccessAppBuilder.c(mensajeView);

                    firstAccessAppBuilder.b(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            //BOTON ACEPTAR PRESIONADO....
                            dialog.cancel();
                            callMainActivity();


                        }
                    });
                    firstAccessAppBuilder.d();

                }
                return;
            }

            // This is the last case, so the missing return lets nothing fall through.
            case 2: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //EL USER ACEPTA LOS PERMISOS, LLAMADA A MainActivity
                    callMainActivity();
                } else {
                    //EL USUARIO DENIEGA LOS PERMISOS, SE LE AVISA CON UN DIALOG
                    firstAccessAppBuilder = new b.b.c.i.a_2(
                            this);
                    LayoutInflater inflater = getLayoutInflater();
                    final EditText edittext = new EditText(this);
                    final View mensajeView = inflater.inflate(R.layout.layout_aviso_permisos_denegados, null);
                    firstAccessAppBuilder.a.l = false;
                    firstAccessAppBuilder.c(mensajeView);

                    firstAccessAppBuilder.b(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            //BOTON ACEPTAR PRESIONADO....
                            dialog.cancel();
                            callMainActivity();
                        }
                    });
                    firstAccessAppBuilder.d();

                }
            }
        }

    }

    /**
     * The start is delayed 3000 ms, and until the risk-map query ends, on a java.util.Timer
     * thread, not the UI thread. Each call schedules its own timer and its own start of
     * MainActivity.
     */
    public void callMainActivity(){
        Log.e("Android-Avisos", "-*-*-*-* callMainActivity");

        Timer timer = new Timer();
        TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                // The hand-off waits here, off the UI thread, for the risk-map query, so that
                // MainActivity shows the map it brings. An interrupt or an exception from the task
                // is logged and the hand-off carries on.
                try {
                    if (riskMapQuery != null) {
                        riskMapQuery.get();
                    }
                } catch (InterruptedException e) {
                    Log.e("Android-Avisos", "Error InterruptedException ", e);
                } catch (ExecutionException e2) {
                    Log.e("Android-Avisos", "Error ExecutionException ", e2);
                }
                final SplashScreenActivity self = SplashScreenActivity.this;
                k tokenTask = FirebaseMessaging.getInstance().c_4.f()

                        .f(j.a);

                final MainCallback mainCallback = new MainCallback(self);
                i0 tokenTaskImpl = (i0) tokenTask;
                // MainCallback is attached to the task before MainActivity is started. The cast
                // requires the task object to be an i0.
                tokenTaskImpl.c(m.a, mainCallback);

                Intent mainActivityIntent = new Intent().setClass(SplashScreenActivity.this,MainActivity.class);
                startActivity(mainActivityIntent);
                // finish() takes the splash off the back stack, so Back from MainActivity does not
                // return here. The one-shot timer's thread ends with it.
                finish();
                timer.cancel();
            }
        };
        timer.schedule(task, 3000); //Llamamos a la mainActivity tras un retardo de 3 segundos.

    }

}
