/*
 * Builds push messages as gzipped, Base64-encoded JSON in the "datos" extra of a MESSAGING_EVENT
 * intent and hands each one to a newly created MyFirebaseMessagingService. The tests then check
 * the posted notifications, what a tap opens, and what ends up in preferences and the database.
 * Before each delivery a test seeds the last date, the previous document and the type switch,
 * because the service compares the incoming document with them to decide whether to notify. The
 * JSON builders nest: section() makes a zone section, doc() wraps it with version and priority,
 * and previfoc() pairs fires with storms. deliver() returns every active notification, so counts
 * add up within a test until cancelAll().
 */
package es.eldanix.GVA112.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;

import es.eldanix.GVA112.R;
import es.eldanix.GVA112.activity.MainActivity;
import es.eldanix.GVA112.persistence.AppDatabase;
import es.eldanix.GVA112.persistence.entity.AlertaEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Push messages delivered as the push stand-in delivers them, for each topic, and the rules that
 * decide whether they notify. The default position lies in zone 5 of every map; zone 1 holds
 * the favourite (40.5, -1.2).
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * OLD is a day earlier than NEW; a document only counts as new when its date is later than the
     * stored one, as the first case of dateNotNewer shows.
     */
    private static final String OLD = "01/01/2026 10:00:00";
    private static final String NEW = "02/01/2026 10:00:00";
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        AppDatabase.instance = null;
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("PREFERENCES_MOBILE_PUBLIC_WARNING", Context.MODE_PRIVATE);
        // Fine location is granted but no fix is set, so the service places the user at the
        // default position the class comment puts in zone 5.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        AppDatabase.instance = null;
    }

    /** A section with the given levels in zone 5 (the user's) and zone 1. */
    private static String section(String date, int sac, int zone5, int zone1) {
        // sac and type get the same value, and each zone's current equals its forecast;
        // section(NEW, 2, 5, 4) gives zone 5 level 5 and zone 1 level 4.
        return "{\"modificationDate\":\"" + date + "\",\"sac\":" + sac + ",\"type\":" + sac
                + ",\"textEs\":\"Texto ES\",\"textVa\":\"Text VA\",\"zones\":[{\"zone\":5,\"current\":" + zone5
                + ",\"forecast\":" + zone5 + "},{\"zone\":1,\"current\":" + zone1 + ",\"forecast\":" + zone1 + "}]}";
    }

    private static String doc(int version, String priority, String name, String section) {
        // name is the key the section sits under; versionStatus 1 is normal, while any other value
        // gets the update notice instead.
        return "{\"versionStatus\":" + version + ",\"priority\":\"" + priority + "\",\"" + name + "\":" + section + "}";
    }

    private static String previfoc(String priority, String fires, String storms) {
        // fires and storms are raw JSON; "{}" and "{\"zones\":[]}" serve as storm parts with no
        // zones.
        return doc(1, priority, "previfoc", "{\"fires\":" + fires + ",\"storms\":" + storms + "}");
    }

    /** Storms: the storm zone drawn on region 5 of a type 4 fire map. */
    private static String storms(String date, int value) {
        return "{\"modificationDate\":\"" + date + "\",\"zones\":[{\"zone\":8,\"current\":" + value + ",\"forecast\":" + value + "}]}";
    }

    private static String emergencies(int version, String priority, int zone5, int zone1) {
        // Always dated NEW with section type 2; only version, priority and the two zone levels
        // vary.
        return doc(version, priority, "emergencies", section(NEW, 2, zone5, zone1));
    }

    private static String polygon(double lat, double lng) {
        // A square 0.4 degrees wide centred on (lat, lng), with x as latitude and y as longitude;
        // polygon(40.5, -1.2) spans about 40.3–40.7 by -1.4 to -1.0.
        return "{\"idAlerta\":\"A7\",\"tipoNotificacion\":\"aviso\",\"tituloEs\":\"Titulo\",\"tituloVa\":\"Titol\","
                + "\"descripcionEs\":\"Desc ES\",\"descripcionVa\":\"Desc VA\",\"poligono\":[{\"x\":" + (lat - 0.2) + ",\"y\":"
                + (lng - 0.2) + "},{\"x\":" + (lat + 0.2) + ",\"y\":" + (lng - 0.2) + "},{\"x\":" + (lat + 0.2) + ",\"y\":"
                + (lng + 0.2) + "},{\"x\":" + (lat - 0.2) + ",\"y\":" + (lng + 0.2) + "}]}";
    }

    /** Stores the last date, the previous document and the type switch, as the app leaves them. */
    private void stored(String dateKey, String date, String jsonKey, String previous, String typeKey, boolean enabled) {
        // commit() so the seeded values are written before the service reads them.
        prefs.edit().putString(dateKey, date).putString(jsonKey, previous).putBoolean(typeKey, enabled).commit();
    }

    private void storedEmergencies(String date, boolean enabled, int zone5, int zone1) {
        // The previous document's zone levels are what the incoming zone 5 and zone 1 levels are
        // compared against.
        stored("keyConfUltimaModificacionPreEmergencias", date, "keyJsonEmergencias", emergencies(1, "1", zone5, zone1),
                "keyConfEmergencias", enabled);
    }

    /** One message: "from" and one data entry, Base64 of the gzipped JSON. */
    private static Intent message(String topic, String json) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the GZIPOutputStream before toByteArray() writes the gzip trailer; read earlier,
        // the data would be truncated.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(json.getBytes("UTF-8"));
        }
        // The "/topics/<name>" sender picks the handler for that topic.
        return new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "/topics/" + topic)
                .putExtra("datos", Base64.getEncoder().encodeToString(bytes.toByteArray()));
    }

    /** Delivers one message to a new service. */
    private List<Notification> deliver(String topic, String json) throws Exception {
        // A fresh service instance per message; flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, message(topic, json)).create().startCommand(0, 1);
        // Lets work the service posted to the main looper run before notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notificationManager()).getAllNotifications();
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Exactly one notification, on the channel, with the title and text given. */
    private Notification one(List<Notification> posted, String channel, String title, String text) {
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(channel, notification.getChannelId());
        assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        return notification;
    }

    /** The tap's last intent. */
    private static Intent tap(Notification notification) {
        // The tap's PendingIntent may carry a stack of intents; the last one is the screen that
        // opens.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    private static void opens(Notification notification, String fragment) {
        Intent intent = tap(notification);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // "avisos112CV" names the fragment MainActivity is asked to show.
        assertEquals(fragment, intent.getStringExtra("avisos112CV"));
    }

    private void assertStored(String dateKey, String jsonKey, String json, String notificationAlert) {
        // After a notice, the date key holds NEW and the JSON key holds the incoming document
        // verbatim.
        assertEquals(NEW, prefs.getString(dateKey, null));
        assertEquals(json, prefs.getString(jsonKey, null));
        assertEquals(notificationAlert, prefs.getString("notificationAlert", null));
    }

    @Test
    public void previfocFires_notifiesUrgentInSpanish_storesDocument() throws Exception {
        prefs.edit().putString("languageSelectedApp", "es").commit();
        stored("keyConfUltimaModificacionPrevifoc", OLD, "keyJsonPrevifoc", previfoc("1", section(OLD, 3, 6, 6), "{}"),
                "keyConfPrevifoc", true);
        String json = previfoc("1", section(NEW, 3, 7, 6), "{\"zones\":[]}");

        // Zone 5 goes from 6 to 7 at priority "1", which lands on URGENTE; with the language set
        // to "es" the Spanish text is used, while tests without it get "Text VA".
        Notification notification = one(deliver("previfoc", json), "URGENTE",
                app.getString(R.string.title_notification_previfoc), "Texto ES");

        opens(notification, "previfocFragment");
        assertStored("keyConfUltimaModificacionPrevifoc", "keyJsonPrevifoc", json, "2131296525");
    }

    /** Stored fires and storms dates, and a previous document with storm value 12 on the user's region. */
    private void storedPrevifoc(String firesDate, String stormsDate) {
        // Previous document: priority "2", fires level 6 in zone 5, storm value 12 in zone 8; the
        // storm date has its own key.
        stored("keyConfUltimaModificacionPrevifoc", firesDate, "keyJsonPrevifoc", previfoc("2", section(OLD, 4, 6, 6), storms(OLD, 12)),
                "keyConfPrevifoc", true);
        prefs.edit().putString("keyConfUltimaModificacionPrevifocTormentas", stormsDate).commit();
    }

    @Test
    public void previfocStorms_newerStormDate_stormOnUserRegionChanged_notifiesStormsInValencian() throws Exception {
        // The fires date is not newer but the storm date is, and the storm value goes from 12 to
        // 13, so only the storm notice is posted, dated under the storm key.
        storedPrevifoc(NEW, OLD);
        String json = previfoc("2", section(NEW, 4, 6, 6), storms(NEW, 13));

        Notification notification = one(deliver("previfoc", json), "ALTA",
                app.getString(R.string.title_notification_tormenta), "Text VA");

        opens(notification, "previfocFragment");
        assertStored("keyConfUltimaModificacionPrevifocTormentas", "keyJsonPrevifoc", json, "2131296525");
    }

    @Test
    public void previfocWithStormZones_newerFiresKeepTheirNotice_bothNewerCompareWithStoredDocument() throws Exception {
        String json = previfoc("2", section(NEW, 4, 7, 6), storms(NEW, 12));
        storedPrevifoc(OLD, NEW);
        // Only the fires date is newer and zone 5 rose from 6 to 7, so the fires notice is posted
        // even though the storm part is present.
        one(deliver("previfoc", json), "ALTA", app.getString(R.string.title_notification_previfoc), "Text VA");

        notificationManager().cancelAll();
        storedPrevifoc(OLD, OLD);
        // Both dates newer: the one notice that follows carries the storm title.
        one(deliver("previfoc", json), "ALTA", app.getString(R.string.title_notification_tormenta), "Text VA");

        notificationManager().cancelAll();
        storedPrevifoc(NEW, NEW);
        // Neither date newer: nothing is posted, even though zone 5 changed.
        assertEquals(0, deliver("previfoc", json).size());
    }

    @Test
    public void emergencias_notifiesOnPriorityChannel_storesDocument() throws Exception {
        storedEmergencies(OLD, true, 4, 4);
        // Priority "3" maps to MEDIA; zone 5 changes from 4 to 5.
        String json = emergencies(1, "3", 5, 4);

        Notification notification = one(deliver("emergencias", json), "MEDIA",
                app.getString(R.string.title_notification_emergencias), "Text VA");

        opens(notification, "emergenciasFragment");
        assertStored("keyConfUltimaModificacionPreEmergencias", "keyJsonEmergencias", json, "2131296519");
    }

    @Test
    public void preemergencias_notifiesOnPriorityChannel_storesDocument() throws Exception {
        prefs.edit().putString("languageSelectedApp", "es").commit();
        stored("keyConfUltimaModificacionEmergencias", OLD, "keyJsonPreemergencias",
                doc(1, "4", "preEmergencies", section(OLD, 1, 1, 1)), "keyConfPreemergencias", true);
        String json = doc(1, "4", "preEmergencies", section(NEW, 1, 3, 1));

        // Priority "4" maps to BAJA.
        Notification notification = one(deliver("preemergencias", json), "BAJA",
                app.getString(R.string.title_notification_preemergencias), "Texto ES");

        opens(notification, "preemergenciasFragment");
        assertStored("keyConfUltimaModificacionEmergencias", "keyJsonPreemergencias", json, "2131296524");
    }

    @Test
    public void alertas_polygonAroundPosition_notifiesAndKeepsAlert_elsewhereNothing() throws Exception {
        // A polygon away from the default position posts nothing and keeps no alert row.
        assertEquals(0, deliver("alertas", polygon(38.0, 0.3)).size());
        assertEquals(0, AppDatabase.getInstance(app).alertaDao().getAll().size());

        prefs.edit().putString("languageSelectedApp", "es").commit();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starting from ring volume 3 lets the test check that the volume is restored later.
        audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        Notification notification = one(deliver("alertas", polygon(39.4561165, -0.3545661)), "URGENTE", "Titulo", "Desc ES");
        // The ring stream stays at its maximum while the sound plays, then goes back.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
        // Advancing the looper 10 s runs the delayed restore of the ring volume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));

        opens(notification, "alertasFragment");
        assertEquals("A7", tap(notification).getStringExtra("idAlerta"));
        List<AlertaEntity> kept = AppDatabase.getInstance(app).alertaDao().getAll();
        assertEquals(1, kept.size());
        assertEquals("A7", kept.get(0).caseFolderId);
        assertEquals("Titol", kept.get(0).titulo_va);
        assertEquals("Desc ES", kept.get(0).descripcion_es);
        assertEquals("aviso", kept.get(0).tipo_Alerta);
        // Only checks that a send date is set, not its format.
        assertTrue(kept.get(0).fecha_envio.length() > 0);
    }

    @Test
    public void earlierNoticeKeepsItsOwnScreenAfterAnAlert() throws Exception {
        storedEmergencies(OLD, true, 4, 4);
        // Posted first in Valencian; the language switches to Spanish only for the alert.
        deliver("emergencias", emergencies(1, "1", 5, 4));
        prefs.edit().putString("languageSelectedApp", "es").commit();

        List<Notification> posted = deliver("alertas", polygon(39.4561165, -0.3545661));
        assertEquals(2, posted.size());
        // Two notifications stay active, and each tap keeps its own target: the later alert's
        // intent does not replace the earlier notice's, and only the alert carries "idAlerta".
        for (Notification notification : posted) {
            boolean alert = "Titulo".equals(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            opens(notification, alert ? "alertasFragment" : "emergenciasFragment");
            assertEquals(alert ? "A7" : null, tap(notification).getStringExtra("idAlerta"));
        }
    }

    @Test
    public void zoneOfTheDeviceFix_notifies_defaultZoneDoesNot() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.5);
        fix.setLongitude(-1.2);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider must be enabled for its last known fix to be read; the fix at (40.5,
        // -1.2) lies in zone 1.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        storedEmergencies(OLD, true, 4, 4);
        assertEquals(0, deliver("emergencias", emergencies(1, "1", 5, 4)).size());
        // Reseeded so the second delivery is again compared with OLD and levels 4/4, whatever the
        // first delivery stored.
        storedEmergencies(OLD, true, 4, 4);
        // With the device fix, a change in zone 1 notifies while a change in zone 5 does not.
        assertEquals(1, deliver("emergencias", emergencies(1, "1", 4, 5)).size());
    }

    @Test
    public void dateNotNewer_typeDisabled_userZoneUnchanged_postNothing() throws Exception {
        // No notice when the stored date equals the new one, when the type switch is off, or when
        // only zone 1 changes at the default position.
        storedEmergencies(NEW, true, 4, 4);
        assertEquals(0, deliver("emergencias", emergencies(1, "1", 5, 4)).size());

        storedEmergencies(OLD, false, 4, 4);
        assertEquals(0, deliver("emergencias", emergencies(1, "1", 5, 4)).size());

        storedEmergencies(OLD, true, 4, 4);
        assertEquals(0, deliver("emergencias", emergencies(1, "1", 4, 5)).size());
    }

    @Test
    public void versionStatusNot1_postsUpdateNoticeOpeningTheStore() throws Exception {
        storedEmergencies(OLD, true, 4, 4);

        // Version 2 gets the update notice on ALTA in place of the emergencies notice.
        Notification notification = one(deliver("emergencias", emergencies(2, "1", 5, 4)), "ALTA",
                "Actualice apliación desde Google Play",
                "La versión que tiene instalada esta obsoleta y puede que no reciba correctamente las notificaciones por favor actualicese");

        // The tap opens the store page for this app's own package.
        assertEquals(Intent.ACTION_VIEW, tap(notification).getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), tap(notification).getDataString());
    }

    @Test
    public void doNotDisturbWindow_sameDayOrAcrossMidnight_postsOnBaja() throws Exception {
        // Minutes 0 to 1439 cover the whole day, so the window always applies; inside it even a
        // priority "1" notice goes to BAJA.
        prefs.edit().putBoolean("noMolestar", true).putInt("minutosDesde", 0).putInt("minutosHasta", 1439).commit();
        storedEmergencies(OLD, true, 4, 4);

        opens(one(deliver("emergencias", emergencies(1, "1", 5, 4)), "BAJA",
                app.getString(R.string.title_notification_emergencias), "Text VA"), "emergenciasFragment");

        // From 12 h 1 min after now to 11 h 59 min after now: a start later than the end.
        notificationManager().cancelAll();
        Calendar now = new GregorianCalendar();
        // Example: at 10:00, minute is 600, so from = 1321 (22:01) and to = 1319 (21:59); the
        // window wraps past midnight and leaves out only the two minutes between, which lie 12 h
        // away from now.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        prefs.edit().putInt("minutosDesde", (minute + 721) % 1440).putInt("minutosHasta", (minute + 719) % 1440).commit();
        storedEmergencies(OLD, true, 4, 4);
        one(deliver("emergencias", emergencies(1, "1", 5, 4)), "BAJA",
                app.getString(R.string.title_notification_emergencias), "Text VA");
    }

    @Test
    public void packageEntriesBesideTheAlert_notify_unreadablePayloadRepeatsNothing() throws Exception {
        storedEmergencies(OLD, true, 4, 4);
        // The controller is kept so that the same service instance handles a second command; the
        // package extras sit beside the data entry.
        ServiceController<MyFirebaseMessagingService> service = Robolectric.buildService(MyFirebaseMessagingService.class,
                message("emergencias", emergencies(1, "1", 5, 4)).putExtra("packageName", app.getPackageName())
                        .putExtra("packageClass", MainActivity.class.getName())).create().startCommand(0, 1);
        String title = app.getString(R.string.title_notification_emergencias);
        one(shadowOf(notificationManager()).getAllNotifications(), "URGENTE", title, "Text VA");

        // The same service, a payload that is not gzip: the message before is not handled again.
        storedEmergencies(OLD, true, 4, 4);
        service.withIntent(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "/topics/emergencias")
                .putExtra("datos", "no es gzip")).startCommand(0, 2);
        // Still one notice with this title: the payload that is not gzip posts nothing, and the
        // earlier message is not handled again.
        assertEquals(1, shadowOf(notificationManager()).getAllNotifications().stream()
                .filter(n -> title.equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())).count());
    }

    @Test
    public void favouriteZone_changedZoneOrPolygon_notifies() throws Exception {
        // Favourites are "lat,lng" pairs separated by ";"; the second pair lies in zone 1, so the
        // zone 1 change notifies.
        prefs.edit().putString("favoriteZones", "38.0,0.3;40.5,-1.2").commit();
        storedEmergencies(OLD, true, 4, 4);
        assertEquals(1, deliver("emergencias", emergencies(1, "1", 4, 5)).size());

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With location denied, the polygon around the favourite still notifies; the count is 2
        // because the emergencies notice is still active.
        assertEquals(2, deliver("alertas", polygon(40.5, -1.2)).size());
    }
}
