/*
 * Receives push messages, turns their payload into a decompressed JSON alert and decides whether
 * and how to show it as a system notification. onMessageReceived rebuilds the string data map,
 * refreshes the stored position when NetworkUtils.hasPermissions allows, and hands the map to
 * handleMessage, which Base64-decodes and gunzips the payload into alertJson. Messages from the
 * alertas topics go to showPolygonAlert, which notifies only when the position or a saved cluster
 * item lies inside the alert polygon. Other messages pass a versionStatus check and then one of
 * the category handlers, which compare modification dates kept in SharedPreferences, store the
 * newer JSON and set shouldNotify, title, message and priority. Those instance fields are the
 * state shared between the steps, so handleMessage reads them only after the handlers return, maps
 * the priority digit to a level name and then calls showNotification.
 */
package es.eldanix.GVA112.firebase;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.ArrayMap;
import android.util.Base64;
import android.util.Log;

import b.g.b.g_2;
import b.g.b.h;
import b.g.b.n;

import core.common.android.utils.PreferencesUtils;
import core.model.alert.json.data.AlertJson;
import c.c.b.t.t;
import c.c.b.t.u;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.avisos.core.utils.LocationTracker;
import app.avisos.core.utils.NetworkUtils;
import app.main.core.model.ClusterItem;
import app.main.core.notification.NotificationIdGenerator;

import es.eldanix.GVA112.R;
import es.eldanix.GVA112.activity.MainActivity;
import es.eldanix.GVA112.persistence.AppDatabase;
import es.eldanix.GVA112.persistence.entity.AlertaEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * The public fields carry one message's state from handleMessage through the category handlers to
 * showNotification. onMessageReceived resets only shouldNotify and isAlertTopic, so title,
 * message, priority, fragmentName and alertId keep the values of an earlier message on this
 * instance until a handler writes them again.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Set to true only for the topics alertas and alertas_desarrollo; handleMessage then sends the
     * message to showPolygonAlert instead of the category handlers.
     */
    public boolean isAlertTopic;
    private static final List<ClusterItem> clusterItemList = new ArrayList<>();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Writes the stored modification dates in every handler and the alert's receive time. It uses
     * the same pattern the handlers parse with, so what is written here can be read back by the
     * next message.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * Default position for the zone checks and the polygon test. A fix read in onMessageReceived
     * overwrites both fields, and because they are instance fields that fix stays for later
     * messages on this instance when no new one is available.
     */
    public double longitude = -0.3545661;
    public double latitude  = 39.4561165;
    /**
     * Only a true value here leads handleMessage to call showNotification; the category handlers
     * are the only code that can set it to true, apart from the outdated-version branch.
     */
    public boolean shouldNotify;
    /**
     * Passed to the opened screen as the "avisos112CV" extra; each handler sets it as its first
     * step, so it is set even when the handler returns early.
     */
    public String fragmentName = "";
    /**
     * Holds the raw priority from the alert JSON after a handler runs, then the level name that
     * handleMessage maps it to, which showNotification uses as the channel id.
     */
    public String priority = "";
    public String title = "";
    public String message = "";
    /**
     * Read from "idAlerta" only for alert topics; showPolygonAlert sends it as an extra and stores
     * it as the entity's caseFolderId.
     */
    public String alertId = "";

    /*** Recibimos el objeto generado al recibir una notificación */
    @SuppressLint("WrongThread")
    @Override
    public void onMessageReceived(u remoteMessage) {
        Log.e("Android-Avisos", "-*-*-*-*-*-*-*-*-*-*-*-*-*-* onMessageReceived + MENSAJE RECIBIDO [" + remoteMessage.b.getString("from") + "]-*-*-*-*-*-*-*-*-*-*-*-*-*-*-* ");

        // Initialize notification
        shouldNotify = false;
        // Reset per message so that a decision taken for an earlier message cannot reach this
        // one's notification step.
        isAlertTopic = false;

        if (remoteMessage.d == null && t.l(remoteMessage.b)) {
            remoteMessage.d = new u.b_2(new t(remoteMessage.b), null);
        }
        // Collect the string entries of the message, skipping the reserved keys
        if (remoteMessage.c_4 == null) {
            // The map built here is stored back on remoteMessage.c_4, so the loop runs only while
            // that field is still null and later reads reuse the same map.
            Bundle extras = remoteMessage.b;
            ArrayMap<String, String> data = new ArrayMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    String stringValue = (String) value;
                    // Values that are not strings are dropped, and the reserved keys are left out,
                    // so the payload map holds only application entries; the sender is read from
                    // the bundle separately when handleMessage is called.
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        data.put(key, stringValue);
                    }
                }
            }
            remoteMessage.c_4 = data;
        }
        Map<String, String> mapData = remoteMessage.c_4;
        // The same permission check also gates searchNotificationZone in each handler and the
        // polygon test of the user position, so without it only the default or an older stored
        // position could be used.
        if (NetworkUtils.hasPermissions(this)) {
            // The fix is read here, before handleMessage's zone checks of this message. Without
            // a fix the default coordinates stay.


            {
                LocationTracker locationTracker = new LocationTracker(getApplicationContext());
                // When the tracker reports no location ability, or getLocation returns null,
                // latitude and longitude keep whatever they held before this message.
                if (locationTracker.canGetLocation) {

                    Location location = locationTracker.getLocation();

                    if (location != null)

                    {
                        this.latitude = location.getLatitude();


                        this.longitude = location.getLongitude();

                        Log.i("Android-Avisos", "-*-*-*-*-* handler Longitude: " + this.longitude);

                        Log.i("Android-Avisos", "-*-*-*-*-* handler Latitude: " + this.latitude);
                    }

                }

            }
        }

        // The "from" value is the sender; for topic messages it starts with "/topics/", which
        // handleMessage uses to choose the route.
        this.handleMessage(mapData, remoteMessage.b.getString("from"));
    }

    /**
     * Raw Base64 text of the compressed payload, rebuilt on each call of handleMessage.
     */
    public String rawData = "";
    /**
     * Decompressed JSON text of the current message; the handlers save it into preferences and
     * showPolygonAlert parses it again.
     */
    public String alertJson = "";

    /*** HANDLE MESSAGE AND SHOW NOTIFICATION */
    public final void handleMessage(Map mapData, String from) {
        // Default large icon; the category branches below replace it with their own drawable
        // before the notification is built.
        Bitmap bitmap = PreferencesUtils.getBitmapFromDrawable(this, R.drawable.icon_emergencias);
        Bundle bundle = new Bundle();
        bundle.putString("packageName", (String) mapData.get("packageName"));
        bundle.putString("packageClass", (String) mapData.get("packageClass"));

        // This preferences file receives the writes committed through the editor below and is read
        // again in showNotification for the quiet-hours window.
        SharedPreferences sharedpreferences = getSharedPreferences("PREFERENCES_MOBILE_PUBLIC_WARNING", Context.MODE_PRIVATE);

        // After the loop, rawData holds the compressed alert: the entry that is neither
        // packageName nor packageClass, or "" when the message has none.
        rawData = "";
        // If the map holds more than one entry besides packageName and packageClass, the value
        // seen last in the map's iteration order wins.
        for (Object item : mapData.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (!key.equals("packageName") && !key.equals("packageClass")) {
                rawData = value;
            }
        }

        // The payload is decoded in three steps: Base64 text to bytes, GZIP stream to plain bytes,
        // and UTF-8 text read line by line. Any failure in these steps, such as text that is not
        // Base64 or bytes that are not GZIP data, ends in the catch below.
        try {
            //cogemos el Array bytes comprimido fuente de los datos
            byte[] bytes = Base64.decode(rawData.getBytes("UTF-8"), Base64.DEFAULT);
            //preparamos para descomprimir la información
            GZIPInputStream gzipInputStream = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(bytes));
            //leemos el objeto una vez comprimido pasandolo a UTF-8
            BufferedReader reader = new BufferedReader(new InputStreamReader
                    (gzipInputStream, "UTF-8"));
            //Recogemos el objeto JSON enviado
            StringBuffer resultado = new StringBuffer();
            String lineas = "";

            // readLine strips line breaks, so the joined text has none: a payload of three lines
            // such as an opening brace, one key and a closing brace becomes a single line. For
            // JSON this is harmless, because line breaks outside strings are only whitespace.
            while ((lineas = reader.readLine()) != null)

            {
                resultado.append(lineas);
            }
            alertJson = resultado.toString();
            Log.i("Android-Avisos", "******************** Recibimos [" + alertJson);
        } catch (Exception e) {
            // On failure the error is logged and alertJson is emptied, so nothing of an earlier
            // message is handled again.
            Log.e("Android-Avisos", "@#@#@#@#@#@#@ ERROR AL DESCOMPRIMIR INFORMACION => ", e);
            alertJson = "";
        }

        // Any exception in parsing or routing below is logged by the last catch of this method,
        // and no notification is shown for that message.
        try {
            // Parsed once here and shared by the version check and every category handler,
            // including for alert topics.
            AlertJson alertaJson = new AlertJson(this.alertJson);

            // Example: "/topics/alertas" split on "/" gives "", "topics" and "alertas", so index 2
            // is the topic name used for routing here and again further down.
            if (from.startsWith("/topics/")) {
                // message received from some topic.
                String[] tipo = from.split("/");
                if (tipo[2].equalsIgnoreCase("alertas") || tipo[2].equalsIgnoreCase("alertas_desarrollo")) {
                    isAlertTopic = true;
                    // getString throws JSONException when "idAlerta" is missing; the outer catch
                    // then ends the message before showPolygonAlert is reached.
                    JSONObject _alertaJson = new JSONObject(this.alertJson);

                    alertId = _alertaJson.getString("idAlerta");
                } else {
                    isAlertTopic = false;
                }
            }

            // isAlertTopic can only be true when "from" started with "/topics/" and named an alert
            // topic; every other message takes the version and category path.
            if (this.isAlertTopic) {
                showPolygonAlert(bitmap, this.alertJson);
            } else {
                // Only a versionStatus of exactly 1 counts as current. Any other value, or a
                // failure reading it, keeps the flag false and skips category handling entirely.
                boolean isNotifiacionUpToDate = false;

                try {
                    if (alertaJson.versionStatus == 1L) {
                        isNotifiacionUpToDate = true;
                    }
                } catch (Exception exception) {
                    Log.e("Android-Avisos", " @#@#@#@# ERROR Exception => ", exception);
                    Log.e("Android-Avisos", " @#@#@#@# ERROR Exception => " + exception.getMessage());
                }

                if (!isNotifiacionUpToDate) {
                    Log.e("Android-Avisos", " @#@#@#@# NOTIFICAMOS AL USUARIO QUE ESTA DES_ACTUALIZADO ");
                    // "ALTA" is not one of the digits "1" to "4", so the mapping switch below
                    // turns it into "ALTA" again through its default case. With the flag false,
                    // showNotification links the notification to the store listing instead of
                    // MainActivity.
                    this.priority = "ALTA";
                    this.shouldNotify = true;
                    this.title = "Actualice apliación desde Google Play";
                    this.message = "La versión que tiene instalada esta obsoleta y puede que no reciba correctamente las notificaciones por favor actualicese";
                    bitmap = PreferencesUtils.getBitmapFromDrawable(this, R.drawable.ic_profile);
                } else {

                    // The editor collects writes from this branch and from the handlers; the
                    // handlers commit on their own as well, and the commit further down writes
                    // anything added afterwards.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    Log.e("Android-Avisos", "from -> " + from);
                    // The split runs before the topic-prefix check; a device's "from" may have a
                    // single segment, so the last one is logged. A null "from" has already thrown
                    // at startsWith and ends in the outer catch.
                    String[] tipo = from.split("/");
                    Log.e("Android-Avisos", "from -> " + tipo[tipo.length - 1]);
                    // message received from some topic.
                    if (from.startsWith("/topics/")) {
                        // Written for every topic message on this path, before the category is
                        // known and whether or not anything is notified.
                        Date fechaActual = new Date();
                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        String fechaFormateada = dateFormat.format(fechaActual);
                        editor.putString("keyConfUltimaActualizacion", fechaFormateada);

                        try {
                            if (tipo[2].equalsIgnoreCase("previfoc") || tipo[2].equalsIgnoreCase("previfoc_desarrollo")) {
                                bitmap = PreferencesUtils.getBitmapFromDrawable(this, R.drawable.icon_incendios);
                                // Read before handlePrevifoc runs, because that call may overwrite
                                // keyJsonPrevifoc with this message's JSON.
                                String jsonPrevifocAnterior = PreferencesUtils.getStringPreference(this, "keyJsonPrevifoc");
                                this.handlePrevifoc(alertaJson, editor);

                                // Storms are handled after fires and write the same shouldNotify,
                                // title, message and priority fields. A newer storm date replaces
                                // the fires result; a storm date that is not newer, or a missing
                                // stored date, leaves it in place. Storms compare with the
                                // document stored before this message.
                                if (alertaJson.previfoc.storms.items.size() != 0) {
                                    bitmap = PreferencesUtils.getBitmapFromDrawable(this, R.drawable.icon_tormenta);
                                    this.handleTormentas(alertaJson, editor, jsonPrevifocAnterior);
                                }
                                Log.e("Android-Avisos", "al finalizar como esta el usuario" + shouldNotify);
                            } else if (tipo[2].equalsIgnoreCase("emergencias") || tipo[2].equalsIgnoreCase("emergencias_desarrollo")) {
                                //ICONO EMERGENCIAS
                                bitmap = PreferencesUtils.getBitmapFromDrawable(this, R.drawable.icon_emergencias);
                                // Emergencies and preemergencies each run a single handler, so
                                // their result alone decides the notification.
                                this.handleEmergencies(alertaJson, editor);
                            } else if (tipo[2].equalsIgnoreCase("preemergencias") || tipo[2].equalsIgnoreCase("preemergencias_desarrollo")) {//ICONO PREEMERGENCIAS
                                bitmap = PreferencesUtils.getBitmapFromDrawable(this, R.drawable.icon_premergencias);
                                this.handlePreemergencies(alertaJson, editor);
                            }
                        } catch (Exception e) {
                            Log.e("Android-Avisos", "Error al procesar algo del objeto JSON de PREEMERGENCIAS recibido ->", e);
                        }
                    } else {
                        // message received from some device.
                        Log.e("Android-Avisos", "***************** Este es un mensaje sin TOPIC ");
                        // Messages without a topic prefix get only an icon; shouldNotify stays
                        // false from the reset in onMessageReceived, so nothing is shown for them.
                        bitmap = PreferencesUtils.getBitmapFromDrawable(this, R.drawable.icon_emergencias);
                    }

                    // Commits keyConfUltimaActualizacion together with any writes the handlers
                    // added to the editor after their own commit.
                    editor.commit();
                }
                // Maps the raw digits to level names, for example "3" becomes "MEDIA". Any other
                // value falls to the default, so a level name left from an earlier message, such
                // as "URGENTE", becomes "ALTA" here.
                switch (this.priority) {
                    case "1":
                        this.priority = "URGENTE";
                        break;
                    case "2":
                        this.priority = "ALTA";
                        break;
                    case "3":
                        this.priority = "MEDIA";
                        break;
                    case "4":
                        this.priority = "BAJA";
                        break;
                    default:
                        this.priority = "ALTA";
                }

                // shouldNotify is true whenever this call runs, so the same check inside
                // showNotification passes for every call from this method.
                if (this.shouldNotify) {
                    this.showNotification(this.shouldNotify, this.priority, bitmap, this.title, this.message, isNotifiacionUpToDate);
                }
            }

        } catch (Exception ex) {
            Log.e("Android-Avisos", " @#@#@#@# ERROR => ", ex);
            Log.e("Android-Avisos", " @#@#@#@# ERROR => " + ex.getMessage());
        }
    }

    /**
     * *************************** PreEmergencias ****************************** */

    public void handlePreemergencies(AlertJson alertaJson, SharedPreferences.Editor editor) {
        // Decides whether a preemergencies update notifies the user. It needs a modification date
        // in the message and a stored date under keyConfUltimaModificacionEmergencias, acts only
        // when the message date is strictly later, stores the new JSON and date, and then applies
        // the user's setting and the zone searches to set shouldNotify.
        fragmentName = "preemergenciasFragment";

        if (alertaJson.preEmergencies.modificationDate == null) {
            Log.e("Android-Avisos", "No recibimos la fecha de modificación de preemergencias");
            this.shouldNotify = false;
            return;
        }

        /** Preemergencias */

        String ULTIMA_MODIFICACION_PREEMERGENCIAS =
                PreferencesUtils.getStringPreference(this, "keyConfUltimaModificacionEmergencias");
        // This method writes the key only after this check has passed, so the key has to hold a
        // value from somewhere else before any update here can go further. An early return leaves
        // shouldNotify false, as reset for this message.
        if (ULTIMA_MODIFICACION_PREEMERGENCIAS == null) {
            return;
        } //si no esta fijada la ultma fecha no guardamos la notificacion

        // Same pattern as the dateFormat field that writes the stored value, so a date written by
        // an earlier message parses here.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        Date date1 = null;
        boolean notificarUsuario = false;
        try {
            date1 = sdf.parse(ULTIMA_MODIFICACION_PREEMERGENCIAS);
        } catch (ParseException exception) {
            Log.e("Android-Avisos", "Error en el parse de la fecha de Preemergencias " + exception.getMessage());
        }
        Date date2 = alertaJson.preEmergencies.modificationDate;

        // The two steps together keep only a stored date strictly earlier than the message date.
        // With equal dates compareTo returns 0: the first step gives true and the second gives
        // false, so an update already seen does not notify again.
        notificarUsuario = (date1.compareTo(date2) <= 0);

        if (notificarUsuario) {
            notificarUsuario = (date1.compareTo(date2) < 0) ? true : false;
        }
        if (!notificarUsuario) {
            this.shouldNotify = false;
            return;
        }

        // The previously stored document is parsed before the key is overwritten with this
        // message, so the zone searches receive both the new and the old document.
        String jsonPrevifoc = PreferencesUtils.getStringPreference(this, "keyJsonPreemergencias");
        AlertJson alertajsonp = new AlertJson(jsonPrevifoc);
        PreferencesUtils.saveStringPreference(this, "keyJsonPreemergencias", this.alertJson);
        // The stored date is written with the same pattern that parses it above, so the next
        // message compares against this one.
        editor.putString("keyConfUltimaModificacionEmergencias", dateFormat.format(alertaJson.preEmergencies.modificationDate));
        // Records which menu entry the last stored update belongs to, as the numeric resource id
        // turned into text.
        editor.putString("notificationAlert", String.valueOf(R.id.nav_preemergencias));
        // Committing here persists the new JSON date before the zone checks, so a later failure in
        // this method cannot cause the same update to be treated as new again.
        editor.commit();

        // When this setting is false the update is still stored, but shouldNotify becomes false
        // and nothing is shown.
        boolean isConfiguracionNotificarEmergencias =
                PreferencesUtils.getBooleanPreference(this, "keyConfPreemergencias");
        if (isConfiguracionNotificarEmergencias)//si tenemos permiso notificamos emergencias
        {
            // Starts as true and is replaced by searchNotificationZone's result only when
            // permissions are granted; that value then enters searchFavoriteZones, whose return is
            // the final decision.
            this.shouldNotify = true;
            if (NetworkUtils.hasPermissions(this)) {
                this.shouldNotify =
                        PreferencesUtils.searchNotificationZone(this, this.longitude, this.latitude, (int) alertaJson.preEmergencies.sac, alertaJson, alertajsonp, "");
            }

            this.shouldNotify = PreferencesUtils.searchFavoriteZones(this, this.shouldNotify, (int) alertaJson.preEmergencies.sac, alertaJson, alertajsonp, "");

            // The Spanish text is chosen only when languageSelectedApp equals "es" ignoring case;
            // a null or any other value selects textVa.
            this.title = getResources().getString(R.string.title_notification_preemergencias);
            String texto = "";
            if (alertaJson.preEmergencies != null) {
                if (PreferencesUtils.getStringPreference(getApplicationContext(), "languageSelectedApp") != null && PreferencesUtils.getStringPreference(getApplicationContext(), "languageSelectedApp").equalsIgnoreCase("es")) {
                    texto = alertaJson.preEmergencies.textEs;
                } else {
                    texto = alertaJson.preEmergencies.textVa;
                }
                this.message = texto.trim();
                // The raw priority from the JSON; handleMessage maps it to a level name after this
                // method returns.
                this.priority = alertaJson.priority;
            } else {
                this.message = "";
            }
        } else {
            this.shouldNotify = false;
        }
    }

    /**
     * *************************** PreEmergencies ****************************** */

    /**
     * *************************** Emergencies ****************************** */
    public void handleEmergencies(AlertJson alertaJson, SharedPreferences.Editor editor) {
        // Same steps as handlePreemergencies, but the stored date is read from and written to
        // keyConfUltimaModificacionPreEmergencias, the JSON is kept under keyJsonEmergencias and
        // the user setting is keyConfEmergencias.
        Log.i("Android-Avisos", " StaticConfig.TOPIC_NAME_EMERGENCIAS !!! emergencias");

        fragmentName = "emergenciasFragment";

        if (alertaJson.emergencies.modificationDate == null) {
            Log.e("Android-Avisos", "No recibimos la fecha de emergencias de modificación");
            this.shouldNotify = false;
            return;
        }

        //READ PREFERENCES
        String ULTIMA_MODIFICACION_EMERGENCIAS =
                PreferencesUtils.getStringPreference(this, "keyConfUltimaModificacionPreEmergencias");
        // No stored date means an early return with nothing saved; shouldNotify is still false
        // from the reset for this message.
        if (ULTIMA_MODIFICACION_EMERGENCIAS == null) {
            return;
        } //si no esta fijada la ultma fecha no guardamos la notificacion

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        Date date1 = null;
        boolean notificarUsuario = false;
        try {
            date1 = sdf.parse(ULTIMA_MODIFICACION_EMERGENCIAS);
        } catch (ParseException exception) {
            Log.e("Android-Avisos", "Error en el parse de la fecha de emergencias " + exception.getMessage());
        }
        Date date2 = alertaJson.emergencies.modificationDate;
        // True only for a stored date strictly earlier than the message date; the first test adds
        // nothing to the second. Equal dates, compareTo 0, give false.
        notificarUsuario = ((date1.compareTo(date2) <= 0) && date1.compareTo(date2) < 0) ? true : false;

        if (!notificarUsuario) {
            this.shouldNotify = false;
            return;
        }

        // Previous document read before the overwrite on the next line, so both versions reach the
        // zone searches.
        String jsonEmergencies = PreferencesUtils.getStringPreference(this, "keyJsonEmergencias");
        AlertJson alertaJsonP = new AlertJson(jsonEmergencies);
        PreferencesUtils.saveStringPreference(this, "keyJsonEmergencias", this.alertJson);
        // Stored in the pattern that the parse above uses, so the next message can compare against
        // this date.
        editor.putString("keyConfUltimaModificacionPreEmergencias", dateFormat.format(alertaJson.emergencies.modificationDate));
        editor.putString("notificationAlert", String.valueOf(R.id.nav_emergencias));
        editor.commit();

        // A false setting still leaves the new data saved, but clears shouldNotify.
        boolean isConfiguracionNotificarEmergencias = PreferencesUtils.getBooleanPreference(this, "keyConfEmergencias");
        //si tenemos permiso notificamos emergencias
        if (isConfiguracionNotificarEmergencias) {
            this.shouldNotify = true;
            if (NetworkUtils.hasPermissions(this)) {
                // Without location permission this call is skipped and shouldNotify enters
                // searchFavoriteZones as true.
                this.shouldNotify =
                        PreferencesUtils.searchNotificationZone(this, this.longitude, this.latitude, (int) alertaJson.emergencies.sac, alertaJson, alertaJsonP, "");
            }

            this.shouldNotify = PreferencesUtils.searchFavoriteZones(this, this.shouldNotify, (int) alertaJson.emergencies.sac, alertaJson, alertaJsonP, "");

            this.title = getResources().getString(R.string.title_notification_emergencias);
            String texto = "";
            if (alertaJson.emergencies != null) {
                if (PreferencesUtils.getStringPreference(getApplicationContext(), "languageSelectedApp") != null && PreferencesUtils.getStringPreference(getApplicationContext(), "languageSelectedApp").equalsIgnoreCase("es")) {
                    texto = alertaJson.emergencies.textEs;
                } else {
                    texto = alertaJson.emergencies.textVa;
                }
                // The chosen text is trimmed before it becomes the notification body.
                this.message = texto.trim();
                this.priority = alertaJson.priority;
            } else {
                this.message = "";
            }
        } else {
            this.shouldNotify = false;
        }
    }

    /** ************************************ Emergencies ************************************ */

    /** ************************************ Previfoc ************************************ */

    public void handlePrevifoc(AlertJson alertaJson, SharedPreferences.Editor editor) {
        // Decides whether a fires forecast notifies. It compares fires.modificationDate with the
        // stored keyConfUltimaModificacionPrevifoc, acts only on a strictly later date, saves the
        // new JSON and date, and then sets shouldNotify from the keyConfPrevifoc setting and the
        // zone searches. handleTormentas may run afterwards and change the same fields.
        fragmentName = "previfocFragment";

        String _alertaJson;
        boolean notificarUsuario;
        Log.i("Android-Avisos", " FECHA GUARDADA EN EL SHAREDPREFERENCES [" + alertaJson.previfoc.fires.modificationDate + "]");

        // A message without a fires date clears shouldNotify before the stored date is even read.
        if (alertaJson.previfoc.fires.modificationDate == null) {
            this.shouldNotify = false;
            return;
        }

        Log.i("Android-Avisos", " FECHA DE ACTUALIZACIÓN [" + PreferencesUtils.getStringPreference(this, "keyConfUltimaModificacionPrevifoc") + "]");

        // No stored date means the method returns without writing anything, so the storms step
        // that follows starts from a false shouldNotify.
        if ((PreferencesUtils.getStringPreference(this, "keyConfUltimaModificacionPrevifoc") == null))
            return;
        //si no esta fijada la ultma fecha no guardamos la notificacion
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        Date date1 = null;
        try {
            date1 = sdf.parse(PreferencesUtils.getStringPreference(this, "keyConfUltimaModificacionPrevifoc"));
        } catch (ParseException exception) {
            Log.e("Android-Avisos", "Error en el parse de la fecha de previfoc " + exception);
        }
        Date date2 = alertaJson.previfoc.fires.modificationDate;

        // Strictly later only: equal dates give compareTo 0 and the method returns with
        // shouldNotify false.
        notificarUsuario = ((date1.compareTo(date2) <= 0) && date1.compareTo(date2) < 0) ? true : false;

        if (!notificarUsuario) {
            this.shouldNotify = false;
            Log.i("Android-Avisos", "Guardamos la notificación PREVIFOC porque es mas nueva que la que tenemos guardada ????????");
            return;
        }

        // The stored forecast is parsed before being replaced, so the zone searches can receive
        // the previous document alongside the new one.
        _alertaJson = PreferencesUtils.getStringPreference(this, "keyJsonPrevifoc");
        AlertJson alertaJsonP = new AlertJson(_alertaJson);

        PreferencesUtils.saveStringPreference(this, "keyJsonPrevifoc", this.alertJson);
        // Written with the same pattern the parse above uses, so the next fires message compares
        // against this date.
        editor.putString("keyConfUltimaModificacionPrevifoc", dateFormat.format(alertaJson.previfoc.fires.modificationDate));
        editor.putString("notificationAlert", String.valueOf(R.id.nav_previfoc));
        editor.commit();

        // The same keyConfPrevifoc setting also gates the storms step, so switching it off
        // silences both.
        boolean isConfiguracionNotificarEmergencias = PreferencesUtils.getBooleanPreference(this, "keyConfPrevifoc");
        if (isConfiguracionNotificarEmergencias) {
            this.shouldNotify = true;


            Log.e("Android-Avisos", "TENEMOS PERMISOS => " + NetworkUtils.hasPermissions(this));

            if (NetworkUtils.hasPermissions(this)) {
                Log.e("Android-Avisos", "UtilFirebaseMessaging.searchZonaNotificacion(this [" + this + "], longitud [" + this.longitude + "] , latitud [" + this.latitude + "], (int) alertaJson.getPrevifoc().getIncendios().getSac(), alertaJson, _alertaJson, idZonaUser [" + "" + "])");
                // Runs only with permission; otherwise shouldNotify enters the favorite-zone
                // search as true.
                this.shouldNotify = PreferencesUtils.searchNotificationZone(this, this.longitude, this.latitude, (int) alertaJson.previfoc.fires.sac, alertaJson, alertaJsonP, "");

                Log.i("Android-Avisos", "NOTIFICAR USUARIO POSICION ACTUAL [" + this.shouldNotify + "]");
            }

            // The favorite-zone result is the final value for fires, unless handleTormentas
            // changes it afterwards.
            this.shouldNotify = PreferencesUtils.searchFavoriteZones(this, this.shouldNotify, (int) alertaJson.previfoc.fires.sac, alertaJson, alertaJsonP, "");

            Log.i("Android-Avisos", "NOTIFICAR USUARIO FAVORITOS [" + this.shouldNotify + "]");

            this.title = getResources().getString(R.string.title_notification_previfoc);
            String texto = "";
            if (alertaJson.previfoc != null) {
                if (PreferencesUtils.getStringPreference(getApplicationContext(), "languageSelectedApp") != null && PreferencesUtils.getStringPreference(getApplicationContext(), "languageSelectedApp").equalsIgnoreCase("es")) {
                    // Text follows the same language rule as the other handlers: "es" selects
                    // textEs, anything else textVa.
                    texto = alertaJson.previfoc.fires.textEs;
                } else {
                    texto = alertaJson.previfoc.fires.textVa;
                }
                this.message = texto.trim();
                // The raw priority from the JSON, mapped to a level name in handleMessage.
                this.priority = alertaJson.priority;
            } else {
                this.message = "";
            }
        } else {
            this.shouldNotify = false;
        }

        Log.i("Android-Avisos", "Guardamos la notificación PREVIFOC porque es mas nueva que la que tenemos guardada ????????");
    }

    /**
     * Handles storm forecasts under their own stored date. It uses the fires sac and fires text
     * for the zone checks and the message, and compares with jsonPrevifoc, the document stored
     * before this message. A storm date that is not newer leaves the fires result in place.
     */
    public void handleTormentas(AlertJson alertaJson, SharedPreferences.Editor editor, String jsonPrevifoc) {
        // Unlike the other early exits in this method, a missing storm date clears shouldNotify,
        // so it also cancels a notification that handlePrevifoc has just decided.
        if (alertaJson.previfoc.storms.modificationDate == null) {
            Log.e("Android-Avisos", "No recibimos la fecha de previfoc de modificación");
            this.shouldNotify = false;
            return;
        }

        Log.i("Android-Avisos", " COMPROBAMOS LAS TORMENTAS ");

        String ULTIMA_MODIFICACION_TORMENTAS =
                PreferencesUtils.getStringPreference(this, "keyConfUltimaModificacionPrevifocTormentas");
        // Without a stored storm date the method returns and whatever handlePrevifoc set is kept.
        if (ULTIMA_MODIFICACION_TORMENTAS == null) {
            return;
        } //si no esta fijada la ultma fecha no guardamos la notificacion

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        Date date1 = null;
        try {
            date1 = sdf.parse(ULTIMA_MODIFICACION_TORMENTAS);
        } catch (ParseException exception) {
            Log.e("Android-Avisos", "Error en el parse de la fecha de tormentas " + exception);
        }
        Date date2 = alertaJson.previfoc.storms.modificationDate;

        // Notifies only for a storm date strictly later than the stored one; with equal dates
        // compareTo returns 0 and the method returns.
        boolean notificarUsuario = ((date1.compareTo(date2) <= 0) && date1.compareTo(date2) < 0) ? true : false;

        if (!notificarUsuario) {
            return;
        }

        // Built from the argument and not from preferences, because handlePrevifoc may already
        // have replaced keyJsonPrevifoc with this message.
        AlertJson alertaJsonP = new AlertJson(jsonPrevifoc);

        // Overwrites keyJsonPrevifoc with the same message JSON that handlePrevifoc may already
        // have stored.
        PreferencesUtils.saveStringPreference(this, "keyJsonPrevifoc", this.alertJson);
        // Storms keep their own stored date, so a storm update and a fires update are judged as
        // new independently.
        editor.putString("keyConfUltimaModificacionPrevifocTormentas", dateFormat.format(alertaJson.previfoc.storms.modificationDate));
        editor.putString("notificationAlert", String.valueOf(R.id.nav_previfoc));
        editor.commit();

        // Shares the keyConfPrevifoc setting with the fires step.
        boolean isConfiguracionNotificarPrevifoc = PreferencesUtils.getBooleanPreference(this, "keyConfPrevifoc");
        if (isConfiguracionNotificarPrevifoc) {
            this.shouldNotify = true;
            if (NetworkUtils.hasPermissions(this)) {
                this.shouldNotify =
                        PreferencesUtils.searchNotificationZone(this, this.longitude, this.latitude, (int) alertaJson.previfoc.fires.sac, alertaJson, alertaJsonP, "");
            }

            // The favorite-zone result replaces the fires decision whenever the storm date was
            // newer.
            this.shouldNotify = PreferencesUtils.searchFavoriteZones(this, this.shouldNotify, (int) alertaJson.previfoc.fires.sac, alertaJson, alertaJsonP, "");

            // Only the title differs from the fires notification; the text and the priority come
            // from the same fields.
            this.title = getResources().getString(R.string.title_notification_tormenta);
            String texto = "";
            if (alertaJson.previfoc != null) {
                if (PreferencesUtils.getStringPreference(getApplicationContext(), "languageSelectedApp") != null && PreferencesUtils.getStringPreference(getApplicationContext(), "languageSelectedApp").equalsIgnoreCase("es")) {
                    texto = alertaJson.previfoc.fires.textEs;
                } else {
                    texto = alertaJson.previfoc.fires.textVa;
                }
                this.message = texto.trim();
                this.priority = alertaJson.priority;
            } else {
                this.message = "";
            }
        } else {
            this.shouldNotify = false;
        }

        Log.i("Android-Avisos", "Guardamos la notificación PREVIFOC TORMENTAS porque es mas nueva que la que tenemos guardada");
    }

    /**
     * ************************************ Previfoc ************************************* */
    /**
     * ********************** MAPA DE ALERTAS ***************************** */

    public boolean isPointInPolygon(List<LatLng> polygoncoords, LatLng currentLatLng) {
        // Even-odd test: a ray is cast from the point towards larger longitudes, and each polygon
        // edge it crosses flips result, so an odd number of crossings means the point is inside.
        // Latitude plays the role of y and longitude of x. An empty list skips the loop and
        // returns false.
        int i;
        int j;
        boolean result = false;
        i = 0;
        for (j = polygoncoords.size(), i = 0; i < j; i++) {
            // i is always smaller than j here, so i % j equals i; only the next line needs the
            // wrap.
            LatLng p1 = polygoncoords.get(i % j);
            // The wrap closes the polygon: with four points, i = 3 pairs the last point with index
            // 0.
            LatLng p2 = polygoncoords.get((i + 1) % j);
            //Check if coordinate is located in the polygone range
            if (currentLatLng.latitude > Math.min(p1.latitude, p2.latitude) && currentLatLng.latitude <= Math.max(p1.latitude, p2.latitude)) {
                // The range is open at the lower latitude and closed at the higher one, so a
                // vertex shared by two edges is counted by at most one of them. A point east of
                // both ends of the edge cannot cross it.
                if (currentLatLng.longitude <= Math.max(p1.longitude, p2.longitude)) {
                    // Edges whose two latitudes are equal are skipped, which also keeps the
                    // division below from dividing by zero.
                    if (p1.latitude != p2.latitude) {
                        // Where the edge sits at the point's latitude. Example: p1 = (0, 0), p2 =
                        // (10, 10), point latitude 5 gives (5 - 0) * (10 - 0) / (10 - 0) + 0 = 5, so
                        // a point with longitude <= 5 counts as a crossing.
                        double xinters = (currentLatLng.latitude - p1.latitude) * (p2.longitude - p1.longitude) / (p2.latitude - p1.latitude) + p1.longitude;
                        // When both longitudes are equal, xinters equals that longitude and the
                        // test above has already shown the point is not east of it, so the first
                        // check only skips the comparison.
                        if (p1.longitude == p2.longitude || currentLatLng.longitude <= xinters) {
                            result = !result;
                        }
                    }
                }
            }
        }

        if (!result) {
            return false;
        } else {
            Log.i("Android-Avisos", "-*-*-*-*-*-* EL PUNTO ESTA DENTRO DEL POLIGONO INDICADO -*-*-*-*-*-*");
            return true;
        }
    }

    /**
     * Parses an alert with a polygon and notifies at maximum ring and notification volume only if
     * the user's position or a favorite zone lies inside it. Only JSONException is caught here.
     */
    public void showPolygonAlert(Bitmap bitmap, String json) {
        try {
            // The shared counter gives each notification its own id, which also serves as the
            // PendingIntent request code so the intents of separate notifications stay distinct.
            int notificationId = NotificationIdGenerator.counter.incrementAndGet();

            Bitmap bitmapIcon = PreferencesUtils.getBitmapFromDrawable(this, R.drawable.icon_alertas);
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            PendingIntent pIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

            JSONObject jsonObject = new JSONObject(json);
            // getString throws JSONException for any missing field; the catch at the end of this
            // method then logs it and nothing is shown or stored.
            String tipoNoti = jsonObject.getString("tipoNotificacion");
            String tituloEs = jsonObject.getString("tituloEs");
            tituloEs = "" + tituloEs;
            String tituloVa = jsonObject.getString("tituloVa");
            tituloVa = "" + tituloVa;
            String descripcionEs = jsonObject.getString("descripcionEs");
            descripcionEs = "" + descripcionEs;
            String descripcionVa = jsonObject.getString("descripcionVa");
            descripcionVa = "" + descripcionVa;
            // Each point is an object with "x" and "y"; x becomes the latitude and y the longitude
            // of the LatLng.
            JSONArray arrayPoints = jsonObject.getJSONArray("poligono");
            LatLng latLng = new LatLng(this.latitude, this.longitude);
            List<LatLng> polygoncoords = new ArrayList<>();

            // A malformed point ends the reading; the polygon keeps the points read before it and
            // the test goes on with them.
            try {
                for (int i = 0; i < arrayPoints.length(); i++) {
                    JSONObject point = arrayPoints.getJSONObject(i);

                    double x = point.getDouble("x");
                    double y = point.getDouble("y");
                    polygoncoords.add((new LatLng(x, y)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            boolean toRet = false;
            // Without location permission the user's position is not tested and only favorite
            // zones can match.
            if (NetworkUtils.hasPermissions(this)) {
                toRet = isPointInPolygon(polygoncoords, latLng);
            }

            boolean toRet2 = false;
            // Favorite positions are stored as strings; parseDouble throws NumberFormatException
            // on a value that is not a number, which this method does not catch, so it reaches the
            // outer catch of handleMessage.
            List<ClusterItem> _clusterItemList = PreferencesUtils.getClusterItems(this);
            for (ClusterItem _object : _clusterItemList) {
                String latString = _object.latitude;
                String lngString = _object.longitude;

                double latD = Double.parseDouble(latString);
                double lngD = Double.parseDouble(lngString);

                LatLng _latlng = new LatLng(latD, lngD);

                // The loop stops at the first favorite inside the polygon; one match is enough.
                toRet2 = isPointInPolygon(polygoncoords, _latlng);
                if (toRet2) {
                    break;
                }
            }

            if (toRet || toRet2) {

                String titulo = tituloVa;
                String descripcion = descripcionVa;

                // Valencian texts are the default; Spanish is chosen only when languageSelectedApp
                // equals "es" ignoring case.
                if ((PreferencesUtils.getStringPreference(this, "languageSelectedApp") != null) && (PreferencesUtils.getStringPreference(this, "languageSelectedApp").equalsIgnoreCase("es"))) {
                    titulo = tituloEs;
                    descripcion = descripcionEs;
                }

                Uri notiSound = null;
                boolean vibrar = true;

                String textoIn = titulo;
                String textoDesIn = descripcion;

                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                // Original levels are read before raising them, so the delayed task below can put
                // them back.
                int originalVolumeSonido = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                int originalVolumeAdmon = audio.getStreamVolume(AudioManager.STREAM_RING);

                audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
                audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), 0);

                notiSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                // The same channel id string "URGENTE" is given to the constructor and assigned to
                // p below.
                h notificationBuilder = new h(this, "URGENTE");
                notificationBuilder.r.icon = R.drawable.alerta_112;
                notificationBuilder.g(bitmapIcon);
                notificationBuilder.e(textoIn);
                notificationBuilder.d(Html.fromHtml(textoDesIn.trim()));
                notificationBuilder.c(true);
                if (notiSound != null && vibrar) {
                    notificationBuilder.f(2);
                } else if (vibrar) {
                    notificationBuilder.f(2);
                } else if (notiSound != null) {
                    notificationBuilder.f(1);
                }
                notificationBuilder.f(4);

                notificationBuilder.h(notiSound);
                String CHANNEL_ID = "URGENTE";
                notificationBuilder.p = CHANNEL_ID;
                notificationBuilder.n = getResources().getColor(R.color.colorNotificationLogo112);

                g_2 style = new g_2();
                style.b(Html.fromHtml(textoDesIn.trim()));
                notificationBuilder.i(style);

                notificationBuilder.f = pIntent;
                notificationBuilder.i = 4;

                // resultIntent opens MainActivity with the alerts screen name and the alert id as
                // extras; the PendingIntent built from it with notificationId and
                // FLAG_UPDATE_CURRENT replaces pIntent in notificationBuilder.f.
                Intent resultIntent = new Intent(this, MainActivity.class);
                resultIntent.putExtra("avisos112CV", "alertasFragment");
                resultIntent.putExtra("idAlerta", alertId);
                n stackBuilder = new n(this);
                stackBuilder.c(MainActivity.class);
                stackBuilder.b_4.add(resultIntent);
                PendingIntent resultPendingIntent =
                        stackBuilder.d(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

                notificationBuilder.f = resultPendingIntent;

                // The notification is posted before the entity is stored, so a failure while
                // storing does not stop the notification from appearing.
                notificationManager.notify(notificationId, notificationBuilder.a());

                // The alert shown is kept for the alerts screen.
                AlertaEntity alertaEntity = new AlertaEntity();
                alertaEntity.caseFolderId = alertId;
                alertaEntity.titulo_es = tituloEs;
                alertaEntity.titulo_va = tituloVa;
                alertaEntity.descripcion_es = descripcionEs;
                alertaEntity.descripcion_va = descripcionVa;
                alertaEntity.tipo_Alerta = tipoNoti;
                // The stored send time is the local time of receipt, written in the same pattern
                // as the handlers' dates.
                alertaEntity.fecha_envio = dateFormat.format(new Date());
                AppDatabase.getInstance(this).alertaDao().insert(alertaEntity);

                // Only the ring and notification streams were changed, so only those two are
                // restored, 10 s later, once the notification sound has played at full volume.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // The lambda holds the captured originals, so any volume change made by the
                    // user within these 10 seconds is overwritten by the restore.
                    audio.setStreamVolume(AudioManager.STREAM_RING, originalVolumeAdmon, 0);
                    audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, originalVolumeSonido, 0);

                    Log.e("Android-Avisos", "SONIDO restaurado = " + audio.getStreamVolume(AudioManager.STREAM_RING));
                    Log.e("Android-Avisos", "Notificacion restaurado = " + audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
                }, 10000);
            } else {
                // No position matched: nothing is shown, nothing is stored and the volumes are
                // left untouched.
                Log.e("Android-Avisos", "EL CIUDADANO NO ESTA DENTRO DEL POLIGONO");
            }
        } catch (JSONException json_error) {
            Log.e("Android-Avisos", "ERROR objeto json en el apartado de ALERTAS");
        }
    }

    /**
     * ********************** VISUALIZACION DE LA NOTIFICACIÓN ******************************** */

    public void showNotification(boolean shouldNotify, String priority, Bitmap icon, String title, String message, boolean isNotifiacionUpToDate) {
        // Builds and posts one notification. When noMolestar is false it uses the priority's
        // channel; when it is true and the current minute is inside the quiet window it uses the
        // fixed channel "BAJA" with level 1 and no sound; outside the window it behaves as when
        // noMolestar is false. The tap opens MainActivity when the app is current, otherwise the
        // store listing.
        int notificationId = NotificationIdGenerator.counter.incrementAndGet();
        // The level name mapped in handleMessage is used as the channel id, so "URGENTE", "ALTA",
        // "MEDIA" and "BAJA" are the expected values.
        String channel = priority;
        final boolean shouldPlaySound = true;

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code notificationId with FLAG_ONE_SHOT; this intent is later replaced by the one
        // built from resultIntent.
        PendingIntent pIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

        if (shouldNotify) {

            // With noMolestar false the quiet window below is never read.
            if (!PreferencesUtils.getBooleanPreference(this, "noMolestar")) {
                Uri notiSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                h notificationBuilder = new h(this, channel);
                notificationBuilder.r.icon = R.drawable.alerta_112;
                notificationBuilder.g(icon);

                notificationBuilder.e(title);
                notificationBuilder.d(Html.fromHtml(message.trim()));
                notificationBuilder.c(true);

                if (notiSound != null && shouldPlaySound) {
                    notificationBuilder.f(2);
                } else if (shouldPlaySound) {
                    notificationBuilder.f(2);
                } else if (notiSound != null) {
                    notificationBuilder.f(1);
                }
                notificationBuilder.f(4);

                notificationBuilder.h(notiSound);
                String CHANNEL_ID = channel;

                notificationBuilder.p = CHANNEL_ID;
                notificationBuilder.n = getResources().getColor(R.color.colorNotificationLogo112);

                g_2 style = new g_2();

                style.b(Html.fromHtml(message.trim()));
                notificationBuilder.i(style);

                notificationBuilder.f = pIntent;

                Log.i("Android-Avisos", "VALOR DE CANAL => " + CHANNEL_ID);

                // "URGENTE" is the most urgent level and gets the highest value
                if (channel.equalsIgnoreCase("URGENTE")) {
                    // The four names map to 4, 3, 2 and 1; any other channel value takes 4, the
                    // same as "URGENTE".
                    notificationBuilder.i = 4;
                } else if (channel.equalsIgnoreCase("ALTA")) {
                    notificationBuilder.i = 3;
                } else if (channel.equalsIgnoreCase("MEDIA")) {
                    notificationBuilder.i = 2;
                } else if (channel.equalsIgnoreCase("BAJA")) {
                    notificationBuilder.i = 1;
                } else {
                    Log.i("Android-Avisos", " ******* ENTRA POR AQUI SI O SI ********* ");
                    notificationBuilder.i = 4;
                }

                Intent resultIntent = null;

                // An outdated app sends the user to the store: the market link is used when some
                // activity resolves it, and otherwise the web link is used. The thrown exception
                // sends a missing handler down the same fallback as a real
                // ActivityNotFoundException.
                if (isNotifiacionUpToDate) {
                    resultIntent = new Intent(this, MainActivity.class);
                } else {
                    String appPackageName = this.getPackageName();
                    try {
                        resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                        if (resultIntent.resolveActivity(getPackageManager()) == null) {
                            throw new ActivityNotFoundException();
                        }

                    } catch (ActivityNotFoundException anfe) {

                        resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));

                    }
                }
                // The screen name is added to the store intents as well, where MainActivity is not
                // the target.
                resultIntent.putExtra("avisos112CV", fragmentName);
                n stackBuilder = new n(this);
                stackBuilder.c(MainActivity.class);
                stackBuilder.b_4.add(resultIntent);
                // Uses notificationId as the request code with FLAG_UPDATE_CURRENT, so repeated
                // notifications do not share one PendingIntent.
                PendingIntent resultPendingIntent =
                        stackBuilder.d(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.f = resultPendingIntent;

                notificationManager.notify(notificationId, notificationBuilder.a());

            } else {
                // Both window ends are minutes since midnight, read from the same preferences file
                // that handleMessage writes to.
                SharedPreferences sharedpreferences = getSharedPreferences("PREFERENCES_MOBILE_PUBLIC_WARNING", Context.MODE_PRIVATE);
                final int minutesFrom = sharedpreferences.getInt("minutosDesde", 0);
                final int minutesTo = sharedpreferences.getInt("minutosHasta", 0);

                Calendar calendario = new GregorianCalendar();
                // Example: 22:30 gives 22 * 60 + 30 = 1350. With a window from 1320 (22:00) to 420
                // (07:00) the start is later than the end, so 1350 >= 1320 makes it quiet, while
                // 13:00 = 780 fails both tests and notifies normally.
                int minActual = calendario.get(Calendar.HOUR_OF_DAY) * 60 + calendario.get(Calendar.MINUTE);

                // Both ends of the window are inclusive, and a start later than the end is a window
                // across midnight. When neither preference is set both read as 0, and the window
                // is then only the minute 00:00.
                if (minutesFrom <= minutesTo ? (minActual >= minutesFrom) && (minActual <= minutesTo)
                        : (minActual >= minutesFrom) || (minActual <= minutesTo)) {
                    //No molestar mi final de horario

                    h notificationBuilder = new h(this, "BAJA");
                    // Inside the window the priority is ignored: channel "BAJA" and level 1 are
                    // fixed, and no sound Uri or f calls are set on this builder.
                    notificationBuilder.r.icon = R.drawable.alerta_112;
                    notificationBuilder.g(icon);
                    notificationBuilder.e(title);
                    notificationBuilder.d(Html.fromHtml(message.trim()));
                    notificationBuilder.c(true);

                    String CHANNEL_ID = "BAJA";

                    notificationBuilder.p = CHANNEL_ID;
                    notificationBuilder.n = getResources().getColor(R.color.colorNotificationLogo112);

                    g_2 style = new g_2();
                    style.b(Html.fromHtml(message.trim()));
                    notificationBuilder.i(style);

                    notificationBuilder.f = pIntent;
                    notificationBuilder.i = 1;

                    Intent resultIntent = null;
                    // The same target rule as the normal branch: MainActivity for a current app,
                    // otherwise the store, market link first and web link as fallback.
                    if (isNotifiacionUpToDate) {
                        resultIntent = new Intent(this, MainActivity.class);
                    } else {
                        final String appPackageName = this.getPackageName();  // getPackageName() from Context or Activity object
                        try {

                            resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                            if (resultIntent.resolveActivity(getPackageManager()) == null) {
                                throw new ActivityNotFoundException();
                            }

                        } catch (ActivityNotFoundException anfe) {

                            resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));

                        }
                    }

                    resultIntent.putExtra("avisos112CV", fragmentName);

                    n stackBuilder = new n(this);
                    stackBuilder.c(MainActivity.class);
                    stackBuilder.b_4.add(resultIntent);
                    PendingIntent resultPendingIntent =
                            stackBuilder.d(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.f = resultPendingIntent;

                    // The notification is still posted in quiet hours; only its channel, level and
                    // sound settings differ.
                    notificationManager.notify(notificationId, notificationBuilder.a());

                } else {
                    // Outside the quiet window the notification is built exactly as in the branch
                    // where noMolestar is false.
                    Uri notiSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    h notificationBuilder = new h(this, channel);
                    notificationBuilder.r.icon = R.drawable.alerta_112;
                    notificationBuilder.g(icon);

                    notificationBuilder.e(title);
                    notificationBuilder.d(Html.fromHtml(message.trim()));
                    notificationBuilder.c(true);

                    if (notiSound != null && shouldPlaySound) {
                        notificationBuilder.f(2);
                    } else if (shouldPlaySound) {
                        notificationBuilder.f(2);
                    } else if (notiSound != null) {
                        notificationBuilder.f(1);
                    }
                    notificationBuilder.f(4);

                    notificationBuilder.h(notiSound);
                    String CHANNEL_ID = channel;

                    notificationBuilder.p = CHANNEL_ID;
                    notificationBuilder.n = getResources().getColor(R.color.colorNotificationLogo112);

                    g_2 style = new g_2();

                    style.b(Html.fromHtml(message.trim()));
                    notificationBuilder.i(style);

                    notificationBuilder.f = pIntent;

                    // The same mapping as in the branch for noMolestar false: 4, 3, 2, 1, and 4
                    // for any unknown channel.
                    if (channel.equalsIgnoreCase("URGENTE")) {
                        notificationBuilder.i = 4;
                    } else if (channel.equalsIgnoreCase("ALTA")) {
                        notificationBuilder.i = 3;
                    } else if (channel.equalsIgnoreCase("MEDIA")) {
                        notificationBuilder.i = 2;
                    } else if (channel.equalsIgnoreCase("BAJA")) {
                        notificationBuilder.i = 1;
                    } else {
                        notificationBuilder.i = 4;
                    }

                    Intent resultIntent = null;
                    // Opens MainActivity for a current app, otherwise the store listing with the
                    // web link as fallback.
                    if (isNotifiacionUpToDate) {
                        resultIntent = new Intent(this, MainActivity.class);
                    } else {
                        final String appPackageName = this.getPackageName();  // getPackageName() from Context or Activity object
                        try {

                            resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                            if (resultIntent.resolveActivity(getPackageManager()) == null) {
                                throw new ActivityNotFoundException();
                            }

                        } catch (ActivityNotFoundException anfe) {

                            resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));

                        }
                    }

                    resultIntent.putExtra("avisos112CV", fragmentName);
                    n stackBuilder = new n(this);
                    stackBuilder.c(MainActivity.class);
                    stackBuilder.b_4.add(resultIntent);
                    PendingIntent resultPendingIntent =
                            stackBuilder.d(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.f = resultPendingIntent;

                    // Posted under the id taken at the start, so each call adds a new notification
                    // and does not replace an earlier one.
                    notificationManager.notify(notificationId, notificationBuilder.a());
                }
            }
        }
    }
}
