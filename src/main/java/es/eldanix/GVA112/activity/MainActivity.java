/*
 * Runs the app's main screen. At creation it sets up notification channels, messaging topics, a
 * one-time launcher shortcut, the interface language and the navigation drawer, and then chooses
 * the first screen. A push notification names the screen to open through the avisos112CV extra;
 * with no such extra, the first drawer item is selected from code. Each screen change goes through
 * onNavigationItemSelected or the settings item, which place a new fragment in container_body and
 * set the bar title with setActionBarTitle. A stored notificationAlert preference can override the
 * tapped drawer item once, and onPause finishes the activity, so any later visit starts again in
 * onCreate.
 */
package es.eldanix.GVA112.activity;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import b.b.c.j;
import b.k.a.i;

import core.common.android.utils.PreferencesUtils;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import app.avisos.core.fragments.AcercaDeFragment;
import app.avisos.core.fragments.AlertasFragment;
import app.avisos.core.fragments.AvisosFragment;
import app.avisos.core.fragments.ConsejosFragment;
import app.avisos.core.fragments.EmergenciasFragment;
import app.avisos.core.fragments.IdiomaSelectorListener;
import app.avisos.core.fragments.IncidentesFragment;
import app.avisos.core.fragments.PreemergenciasFragment;
import app.avisos.core.fragments.PrevifocFragment;
import app.avisos.core.settings.AjustesFragment;
import avisos.core.base.task.RiskMapQueryTask;
import app.avisos.core.utils.LocationTracker;
import app.avisos.core.utils.NetworkUtils;

import es.eldanix.GVA112.R;
import es.eldanix.GVA112.persistence.AppDatabase;
import es.eldanix.GVA112.persistence.entity.TokenEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Receives drawer taps through the NavigationView listener it implements. onCreate must run first,
 * because it assigns the toolbar and navigationView fields that the handlers read.
 */
public class MainActivity extends j implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Assigned in onCreate before the drawer toggle is built, since the toggle is constructed with
     * it.
     */
    public Toolbar toolbar;
    /**
     * Read again by the default start path and by the refresh callback, both of which select its
     * first menu item.
     */
    public NavigationView navigationView;


    //Variables idioma
    public Locale currentLocale;
    /**
     * Holds a menu item id stored as text, or "" when none is pending. When it is not empty it
     * replaces the tapped item's id, and it is reset to "" after one selection.
     */
    public String selectedNotificationAlert = "";
    /**
     * Only its locale is set. Passing it to updateConfiguration applies the chosen language to
     * resources read afterwards, while its other fields keep the defaults of a new Configuration.
     */
    public Configuration configuration = new Configuration();


    /**
     * Listener donde se configuran los datos básicos
     * <p>
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Initialises Firebase before the messaging instance is requested for the topics further
        // down.
        FirebaseApp.initializeApp(this);

        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().m(false);
        getSupportActionBar().m(true);
        getSupportActionBar().n(false);
        getSupportActionBar().n(true);


        // Notification channels exist only from Build.VERSION_CODES.O on, so older versions skip
        // this block. Creating a channel again with an existing id leaves in place any importance
        // the user has already changed, so repeated onCreate calls do not reset user choices.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // Create channel to show notifications.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            String channelGroupId = "Avisos 112CV ";
            String channelGroupName = "Canal Avisos Demo";
            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(channelGroupId, channelGroupName);


            // The four channels map severity names to importance levels: URGENTE is high, ALTA
            // default, MEDIA low and BAJA min. A notification posted with one of these ids takes
            // that channel's importance.
            String channelId = "URGENTE";
            String channelName = "AVISO DEMO URGENTE";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);


            String channelId2 = "ALTA";
            String channelName2 = "AVISO DEMO ALTA";
            NotificationChannel notificationChannel2 = new NotificationChannel(channelId2, channelName2, NotificationManager.IMPORTANCE_DEFAULT);

            String channelId3 = "MEDIA";
            String channelName3 = "AVISO DEMO MEDIA";
            NotificationChannel notificationChannel3 = new NotificationChannel(channelId3, channelName3, NotificationManager.IMPORTANCE_LOW);


            String channelId4 = "BAJA";
            String channelName4 = "AVISO DEMO BAJA";
            NotificationChannel notificationChannel4 = new NotificationChannel(channelId4, channelName4, NotificationManager.IMPORTANCE_MIN);

            notificationManager.createNotificationChannelGroup(notificationChannelGroup);

            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.createNotificationChannel(notificationChannel2);
            notificationManager.createNotificationChannel(notificationChannel3);
            notificationManager.createNotificationChannel(notificationChannel4);

        }


        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            StringBuffer dataBuff = new StringBuffer();
            for (String key : bundle.keySet()) {
                dataBuff.append(key + ": " + bundle.get(key) + "\n\n");
            }
        }

        FirebaseApp.initializeApp(this);


        // This array is read before the locale is applied below, so it comes from the previous
        // resource configuration. Each entry gets the /topics/ prefix (an entry incendios becomes
        // /topics/incendios) and is passed to the messaging instance, and this runs on every
        // onCreate.
        String[] alerti = getResources().getStringArray(R.array.list_topics_avisos);

        for (int s = 0; s < alerti.length; s++) {

            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            String topic = "/topics/" + alerti[s];
            messaging.f.p(new c.c.b.t.k(topic));

        }


        SharedPreferences sharedPreferences =
                getSharedPreferences("PREFERENCES_MOBILE_PUBLIC_WARNING", Context.MODE_PRIVATE);

        // The initApplication flag defaults to false, so the shortcut broadcast is sent only on
        // the first run. Even if a launcher ignores INSTALL_SHORTCUT, the flag is still set and
        // the request is not repeated.
        if (!sharedPreferences.getBoolean("initApplication", Boolean.FALSE)) {

            // The shortcut opens SplashScreenActivity with ACTION_MAIN, not this activity. The
            // duplicate extra set to false asks the launcher not to add a second copy.
            Intent shortcutIntent = new Intent(getApplicationContext(), SplashScreenActivity.class);

            shortcutIntent.setAction(Intent.ACTION_MAIN);
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Demo Avisos");
            Parcelable iconResource = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.mipmap.icon);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            intent.putExtra("duplicate", false);
            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            getApplicationContext().sendBroadcast(intent);


            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("initApplication", Boolean.TRUE);
            // commit writes the flag synchronously, before onCreate goes on.
            editor.commit();

        }


        // A stored languageSelectedApp of "es", in any letter case, selects Spanish, and any other
        // stored value selects Catalan. With nothing stored, a device language of ca gives Catalan
        // and anything else gives Spanish. For example, stored "ES" gives es, stored "en" gives
        // ca, and no value on a French device gives es.
        if ((PreferencesUtils.getStringPreference(getApplicationContext(), "languageSelectedApp")) !=
                null) {

            if (((PreferencesUtils.getStringPreference(getApplicationContext(), "languageSelectedApp")).equalsIgnoreCase("es"))) {

                currentLocale = new Locale("es");

            } else {
                currentLocale = new Locale("ca");
            }

        } else {
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ca")) {
                currentLocale = new Locale("ca");
            } else {
                currentLocale = new Locale("es");
            }

        }

        configuration.locale = currentLocale;
        // Strings read after this call, such as the titles below, use the chosen locale. Views
        // already inflated by setContentView keep the text they were created with.
        getResources().updateConfiguration(configuration, null);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);


        b.b.c.c_2 toggle = new b.b.c.c_2(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);


        // Registering the toggle as the drawer listener lets it follow the drawer as it opens and
        // closes.
        drawer.setDrawerListener(toggle);


        toggle.e(toggle.b.n(Gravity.START) ? 1 : 0);

        b.b.e.a.d_2 d = toggle.c;
        int contentDescRes = toggle.b.n(Gravity.START) ? toggle.e : toggle.d;
        // The warning is logged at most once for this toggle, because the flag tested first is set
        // right after logging.
        if (!toggle.f && !toggle.a.d()) {
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon" +
                    " is" +
                    " not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled" +
                    "(true);");
            toggle.f = true;
        }
        toggle.a.b(d, contentDescRes);


        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list makes the drawer show each menu icon in its own colours instead of a
        // single tint.
        navigationView.setItemIconTintList(null);


        String fragment = "";
        Intent intent = getIntent();
        // The extra names the screen a push notification should open. A missing extra becomes
        // "default", which also keeps null out of the string switch below, where it would throw.
        fragment = intent.getStringExtra("avisos112CV");
        if (fragment == null) {
            fragment = "default";
        }

        Fragment fragmentVentana = null;
        i fragmentManager = getSupportFragmentManager();


        boolean isPushNotification = Boolean.FALSE;

        String title = getString(R.string.title_generico_avisos);

        for (int id = 0; id < fragmentManager.b(); id++) {
            fragmentManager.d();

        }


        // The shared database instance is created here if nothing has set it yet. All token
        // records are then read directly on this thread, and only the first one is used below.
        if (AppDatabase.instance == null) {
            AppDatabase.instance = AppDatabase.getInstance(MainActivity.this);
        }

        AppDatabase avisosDatabase = AppDatabase.instance;
        List<TokenEntity> avisoRecords = avisosDatabase.tokenDao().getAll();


        // Each of the four push cases shows the first record through showAviso when one exists,
        // picks the matching fragment and marks the start as a push, so the block after the switch
        // commits it. Any other value falls to default.
        switch (fragment) {

            case "preemergenciasFragment":

                if (avisoRecords.size() > 0) {

                    PreferencesUtils.showAviso(avisosDatabase, avisoRecords.get(0), MainActivity.this);
                }
                fragmentVentana = new PreemergenciasFragment();
                isPushNotification = Boolean.TRUE;
                break;
            case "emergenciasFragment":

                if (avisoRecords.size() > 0) {
                    PreferencesUtils.showAviso(avisosDatabase, avisoRecords.get(0), MainActivity.this);
                }
                fragmentVentana = new EmergenciasFragment();
                isPushNotification = Boolean.TRUE;

                break;
            case "previfocFragment":


                if (avisoRecords.size() > 0) {
                    PreferencesUtils.showAviso(avisosDatabase, avisoRecords.get(0), MainActivity.this);
                }
                fragmentVentana = new PrevifocFragment();
                isPushNotification = Boolean.TRUE;
                break;
            case "alertasFragment":

                if (avisoRecords.size() > 0) {
                    PreferencesUtils.showAviso(avisosDatabase, avisoRecords.get(0), MainActivity.this);
                    SimpleDateFormat dateAlert = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    Date data = new Date();
                    dateAlert.format(data);
                    // Logs at error level with the idAlerta extra; a missing extra prints as null.
                    Log.e("Android-Avisos", "-*-*-*-*-*-*-* EL USUARIO ACABA DE PULSAR " +
                            "SOBRE LA ALERTA [" + getIntent().getStringExtra("idAlerta") + "]" +
                            "-*-*" +
                            "-*-*-*-*-*");
                }
                fragmentVentana = new AlertasFragment();
                isPushNotification = Boolean.TRUE;
                break;
            default:


                // On a normal start the first record is saved to preferences, its contadorApk
                // counter goes up by one (4 becomes 5) and its last-access time is refreshed
                // before the update. Any exception is logged and the start continues.
                if (avisoRecords.size() > 0) {
                    try {
                        TokenEntity avisoReport = avisoRecords.get(0);
                        PreferencesUtils.saveAviso(this, avisoReport);
                        avisoReport.contadorApk++;
                        avisoReport.ultimoAcceso = PreferencesUtils.currentTimestamp();
                        avisosDatabase.tokenDao().update(avisoReport);


                    } catch (Exception e) {
                        Log.e("Android-Avisos", " Error al insertar en la BD " + e.getMessage());
                    }

                }

                // Selecting the first drawer item commits its own fragment and title, which is why
                // isPushNotification stays false on this path. A pending notificationAlert
                // preference can still send it to a different screen.
                onNavigationItemSelected(navigationView.getMenu().getItem(0));

        }

        // Las notificaciones push abren siempre con el título de alertas
        title = getString(R.string.title_alertas);

        // Every case that sets isPushNotification also sets fragmentVentana, so the transaction
        // never receives null here.
        if (isPushNotification) {

            b.k.a.a_2 transaction = new b.k.a.a_2((b.k.a.j) fragmentManager);
            transaction.f(R.id.container_body, fragmentVentana, null);
            transaction.j();
            setActionBarTitle(title);
        }


        //El GPS debe estar activado
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, the user is prompted and execution goes on to the tracker. With GPS on but
        // neither fine nor coarse location granted, onCreate returns early and no tracker is
        // created.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            NetworkUtils.promptEnableGps(MainActivity.this);
        } else {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

        }

        // The tracker is created with this activity. Its coordinates are copied from lastLocation
        // only when GPS is enabled and a last location exists.
        LocationTracker gps = new LocationTracker(this);

        // comprobamos el GPS está disponible
        if (gps.isGPSEnabled) {
            if (gps.lastLocation != null) {
                gps.latitude = gps.lastLocation.getLatitude();
            }
            if (gps.lastLocation != null) {
                gps.longitude = gps.lastLocation.getLongitude();
            }
        }


    }


    /**
     * Listener para permitir seleccion de menu lateral
     *
     * @param item seleccionado
     * @return true si una opcion del menu ha sido seleccionada.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each screen entry builds a new fragment and its title. The id used may come from the
        // stored notificationAlert preference instead of the tapped item.
        i fragmentManager = getSupportFragmentManager();
        Fragment fragmentVentana = null;

        int id = item.getItemId();
        String title = getString(R.string.title_generico_avisos);

        // When the preference is absent, the field keeps its previous value, which is "" after the
        // reset at the end of this method.
        if (PreferencesUtils.getStringPreference(getApplicationContext(), "notificationAlert") !=
                null) {
            selectedNotificationAlert =
                    PreferencesUtils.getStringPreference(getApplicationContext(), "notificationAlert");
        }

        if (!selectedNotificationAlert.equalsIgnoreCase("")) {
            // The stored text is trimmed and parsed as an int, so " 42 " becomes 42. A value that
            // is not a whole number makes parseInt throw NumberFormatException, and an id with no
            // case below opens the home screen through default.
            id = Integer.parseInt(selectedNotificationAlert.trim());
        }

        switch (id) {
            case R.id.nav_acercade:

                for (int i = 0; i < fragmentManager.b(); i++) {
                    fragmentManager.d();

                }
                fragmentVentana = new AcercaDeFragment();
                title = getString(R.string.title_acercade);
                break;

            case R.id.nav_ajustes:
                for (int i = 0; i < fragmentManager.b(); i++) {
                    fragmentManager.d();

                }
                fragmentVentana = new AjustesFragment();
                title = getString(R.string.title_ajustes);
                break;
            case R.id.nav_alertas:
                for (int i = 0; i < fragmentManager.b(); i++) {
                    fragmentManager.d();

                }
                fragmentVentana = new AlertasFragment();
                title = getString(R.string.title_alertas);
                break;
            case R.id.nav_consejos:
                for (int i = 0; i < fragmentManager.b(); i++) {
                    fragmentManager.d();

                }
                fragmentVentana = new ConsejosFragment();
                title = getString(R.string.title_consejos);
                break;
            case R.id.nav_emergencias:

                for (int i = 0; i < fragmentManager.b(); i++) {
                    fragmentManager.d();

                }
                fragmentVentana = new EmergenciasFragment();
                title = getString(R.string.title_emergencias);
                break;
            // Unlike the screen entries, this entry runs no loop over the fragment manager, so the
            // current content stays beneath the dialog. The choice is handled by an
            // IdiomaSelectorListener built with this activity.
            case R.id.nav_idiomas:


                //Dialogo para seleccionar idioma
                b.b.c.i.a_2 builder = new b.b.c.i.a_2(MainActivity.this);
                builder.a.d = getResources().getString(R.string.str_sel_idioma);
                String[] items = getResources().getStringArray(R.array.languages);

                IdiomaSelectorListener languageListener = new IdiomaSelectorListener(MainActivity.this);
                AlertController.b_2 params = builder.a;
                params.n = items;
                params.p = languageListener;

                builder.d();

                break;
            case R.id.nav_incidentes:
                for (int i = 0; i < fragmentManager.b(); i++) {
                    fragmentManager.d();
                }
                fragmentVentana = new IncidentesFragment();
                title = getString(R.string.title_incidentes);
                break;
            case R.id.nav_preemergencias:
                for (int i = 0; i < fragmentManager.b(); i++) {
                    fragmentManager.d();

                }
                fragmentVentana = new PreemergenciasFragment();
                title = getString(R.string.title_preemergencias);
                break;
            case R.id.nav_previfoc:
                for (int i = 0; i < fragmentManager.b(); i++) {
                    fragmentManager.d();

                }
                fragmentVentana = new PrevifocFragment();
                title = getString(R.string.title_previfoc);
                break;
            case R.id.nav_refrescar:


                //Se comprueba que hay RED disponible
                if (NetworkUtils.isWifiConnected(MainActivity.this) == Boolean.FALSE && NetworkUtils.isMobileConnected(MainActivity.this) == Boolean.FALSE) {

                    // The toast appears only when neither Wi-Fi nor mobile data reports a
                    // connection, and in that case no cached data is removed.
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.red_disponible), Toast.LENGTH_LONG).show();

                } else {

                    //Limpiamos informacion relacionada con la peticion del MAPA de RIESGOS
                    PreferencesUtils.removePreference(getApplicationContext(), "keyJsonPrevifoc");
                    // These keys, together with keyJsonPrevifoc above, are cleared before the
                    // query starts, so a failed query leaves them absent rather than restored.
                    PreferencesUtils.removePreference(getApplicationContext(), "keyJsonEmergencias");
                    PreferencesUtils.removePreference(getApplicationContext(), "keyJsonPreemergencias");
                    PreferencesUtils.removePreference(getApplicationContext(), "keyConfUltimaModificacionPrevifoc");
                    PreferencesUtils.removePreference(getApplicationContext(), "keyConfUltimaModificacionPrevifocTormentas");
                    PreferencesUtils.removePreference(getApplicationContext(), "keyConfUltimaModificacionEmergencias");
                    PreferencesUtils.removePreference(getApplicationContext(), "keyConfUltimaModificacionPreEmergencias");

                    // Ejecutamos la llamada al endpoint para descargar el MAPA de Riesgos, in the
                    // background; when it ends, the home screen opens with what it stored.
                    new RiskMapQueryTask(MainActivity.this, "https://www.demo.example/WebPublica-MobilePublicWarning/send/postQueryObjectMapaRiesgo") {
                        @Override
                        protected void onPostExecute(Boolean result) {
                            // si hubo exito sobrecargamos la fecha de modificacion del MAPA de Riesgos
                            if (result) {
                                // result is unboxed in the test above, so a null result would
                                // throw. On true, the refresh time is stored as dd/MM/yyyy
                                // HH:mm:ss text under keyConfUltimaActualizacion, in the same
                                // preferences file onCreate uses for the shortcut flag.
                                SimpleDateFormat dateAlert = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                Date data = new Date();

                                SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCES_MOBILE_PUBLIC_WARNING", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("keyConfUltimaActualizacion", dateAlert.format(data));
                                // commit writes synchronously, so the timestamp is stored before
                                // the home screen is reopened below.
                                editor.commit();
                            }
                            // A screen left in the meantime is gone and takes no fragment.
                            if (!isDestroyed()) {
                                // Calling the handler again with the first menu item runs the
                                // whole selection path once more, including the notificationAlert
                                // override and closing the drawer. This happens whether or not the
                                // query succeeded.
                                onNavigationItemSelected(navigationView.getMenu().getItem(0));
                            }
                        }
                    }.execute();
                }

                // The handler does not wait for the query; it goes on to close the drawer and
                // returns true straight away.
                break;


            default:
                // Reached by the first drawer item if it has no case of its own, and by any
                // unmatched id, including one taken from the preference. It opens AvisosFragment
                // under the generic title.
                for (int i = 0; i < fragmentManager.b(); i++) {
                    fragmentManager.d();
                }
                fragmentVentana = new AvisosFragment();
                title = getString(R.string.title_generico_avisos);

        }
        // fragmentVentana stays null for the language dialog and for refresh, which opens the
        // home screen when its query ends; the container and title are then left unchanged.
        if (fragmentVentana != null) {
            b.k.a.a_2 transaction = new b.k.a.a_2((b.k.a.j) fragmentManager);
            transaction.f(R.id.container_body, fragmentVentana, null);
            transaction.j();
            setActionBarTitle(title);
        }


        // The drawer is looked up again here because the activity keeps no field for it. This runs
        // for every entry, the dialog and refresh included.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.b(Gravity.START);

        // The override is used only once: the preference is removed and the field cleared, so the
        // next tap acts on the item actually chosen.
        if (!selectedNotificationAlert.equalsIgnoreCase("")) {

            PreferencesUtils.removePreference(getApplicationContext(), "notificationAlert");
            selectedNotificationAlert = "";
        }

        // Returning true for every entry, the dialog and refresh included, tells NavigationView to
        // show the item as selected.
        return true;
    }

    /**
     * Listener sobre la opción del menu superior derecho
     *
     * @param item de la opción del menu
     * @return true si el elemento seleccionado es un enlace para precargar los ajustes
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_settings is handled here, and other ids go to the superclass. The settings
        // screen opens only when both fine and background location are granted; otherwise a dialog
        // offers the app's page in system settings.
        int id = item.getItemId();
        if (id == R.id.action_settings) {

            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(MainActivity.this,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                b.b.c.i.a_2 dialog = new b.b.c.i.a_2(MainActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                final EditText edittext = new EditText(MainActivity.this);

                // inflate do layout customizado do dialog
                dialog.a.l = false;
                dialog.c(inflater.inflate(R.layout.layout_aviso_permisos_config,
                        null));
                // The accept button builds an ACTION_APPLICATION_DETAILS_SETTINGS intent whose URI
                // has the package scheme and this app's package name, so the system opens this
                // app's own details page. The dialog is then cancelled.
                dialog.b(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        // Starting the settings page pauses this activity, and onPause then
                        // finishes it, so coming back from settings does not resume this instance.
                        startActivity(intent);

                        dialog.cancel();
                    }
                });
                dialog.d();

            } else {
                i fragmentManager = getSupportFragmentManager();
                b.k.a.a_2 transaction;

                Fragment fragmentVentana = null;

                for (int i = 0; i < fragmentManager.b(); i++) {
                    fragmentManager.d();

                }
                // Opens the same screen as the drawer's settings entry, but the title comes from
                // action_settings rather than title_ajustes.
                fragmentVentana = new AjustesFragment();
                transaction = new b.k.a.a_2((b.k.a.j) fragmentManager);
                transaction.f(R.id.container_body, fragmentVentana, null);
                transaction.j();
                setActionBarTitle(getResources().getString(R.string.action_settings));

            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * @param title establece el titulo de la cabecera cada vez que cambiamos de fragment
     */
    public void setActionBarTitle(String title) {

        // Called from onCreate's push path, from the drawer handler and from the settings item,
        // each time after a fragment has been queued.
        getSupportActionBar().n(false);
        getSupportActionBar().n(true);
        getSupportActionBar().r(title);

    }

    /**
     * AL pulsar el botón para ir atrás se cierra el panel lateral si estuviera abierto, en caso
     * contrario, se aplica el comportamiento por defecto
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.n(Gravity.START)) {
            drawer.b(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Asociamos el menú de la app
     *
     * @param menu a asociar a la app.
     * @return siempre true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The red permissions menu is inflated only while fine or background location is missing.
        // Once both are granted nothing is added, so this method puts no items in the bar.
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Inflamos el menú; esto añade elemento en la barra de acción si está presente.
            getMenuInflater().inflate(R.menu.menu_permisos_rojo, menu);
        }
        // Returning true shows the menu even when nothing was inflated into it.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing here ends the activity whenever it leaves the foreground, which is why the
        // refresh callback checks isDestroyed before it selects a screen.
        finish();
    }

    @Override
    public void onResume() {
        // Nothing is restored here. Language, channels and the first screen are set only in
        // onCreate, which runs again after each finish.
        super.onResume();

    }
}
