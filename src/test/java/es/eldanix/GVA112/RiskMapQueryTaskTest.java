/*
 * Tests the risk-map query against local HTTP servers, on its own and as it is started by the
 * splash and by the refresh item. DOC is one complete document served by either
 * riskmap.RiskMapServer or a holding server whose answer waits on the release latch, so a test can
 * check what the app does before and after the map arrives. answer releases the server and idles
 * the main looper until the stored stamp appears. tearDown releases the latch, clears the URL
 * property and stops the server, so no test leaks its server or address into the next.
 */
package es.eldanix.GVA112;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import app.avisos.core.fragments.AvisosFragment;
import avisos.core.base.task.RiskMapQueryTask;
import com.sun.net.httpserver.HttpServer;
import core.model.alert.json.data.AlertJson;
import es.eldanix.GVA112.activity.MainActivity;
import es.eldanix.GVA112.activity.SplashScreenActivity;
import lib.json.model.alerts.data.AlertsData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RiskMapQueryTaskTest {
    /**
     * Each section has a different modification date, so the asserts can tell which section's date
     * was stored under which key.
     */
    static final String DOC = "{\"versionStatus\":1,\"priority\":\"2\",\"previfoc\":{"
            + "\"fires\":{\"modificationDate\":\"16/12/2026 10:00:00\",\"sac\":3,\"textEs\":\"f\",\"type\":3,"
            + "\"zones\":[{\"zone\":1,\"current\":6,\"forecast\":7}]},"
            + "\"storms\":{\"modificationDate\":\"16/12/2026 11:00:00\",\"sac\":3,\"type\":3,"
            + "\"zones\":[{\"zone\":2,\"current\":13,\"forecast\":12}]}},"
            + "\"emergencies\":{\"modificationDate\":\"16/12/2026 12:00:00\",\"sac\":2,\"type\":2,"
            + "\"zones\":[{\"zone\":5,\"current\":5,\"forecast\":4}]},"
            + "\"preEmergencies\":{\"modificationDate\":\"16/12/2026 13:00:00\",\"sac\":1,\"type\":1,\"zones\":[]}}";

    Context app = RuntimeEnvironment.getApplication();
    /**
     * The same file that PreferencesUtils uses, read directly so the tests do not depend on the
     * helper.
     */
    SharedPreferences prefs = app.getSharedPreferences("PREFERENCES_MOBILE_PUBLIC_WARNING", Context.MODE_PRIVATE);
    HttpServer server;

    /**
     * Holds the holding server's answer; a fresh latch per test instance means one test's release
     * never affects another.
     */
    CountDownLatch release = new CountDownLatch(1);

    @After
    public void tearDown() {
        // Releases any handler still waiting, so stopping the server does not sit out the 5 s
        // wait.
        release.countDown();
        // The tests set this property to the local server's address; clearing it keeps that
        // address from reaching the next test.
        System.clearProperty("avisos.riskmap.url");
        if (server != null) {
            server.stop(0);
        }
    }

    boolean query(String body) throws Exception {
        // A fresh temporary directory per call, so two servers never share a file.
        Path file = Files.createTempDirectory("riskmap").resolve("doc.json");
        Files.writeString(file, body);
        // Port 0 leaves the port choice to the system, and the chosen port is read back through
        // getAddress.
        server = riskmap.RiskMapServer.start(0, file);
        System.setProperty("avisos.riskmap.url", "http://127.0.0.1:" + server.getAddress().getPort());
        return query();
    }

    boolean query() throws Exception {
        // get() blocks the test thread until the task's boolean result is ready.
        return new RiskMapQueryTask(app, "https://www.alerts.example/WebPublica-MobilePublicWarning/send/postQueryObjectMapaRiesgo")
                .execute().get();
    }

    /** A server that answers DOC once released, or after 5 s. */
    void holdingServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // The answer waits for release but for no more than 5 s, so a test that never
                // calls answer still ends.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = DOC.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("avisos.riskmap.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Releases the answer and waits for the query's result on the main thread. */
    void answer() throws Exception {
        release.countDown();
        // The result lands on the main thread, so each pass idles the looper; the loop gives up
        // after about 5 s (100 × 50 ms).
        for (int i = 0; i < 100 && prefs.getString("keyConfUltimaActualizacion", null) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(DOC, prefs.getString("keyJsonPrevifoc", null));
        // The stamp must have the currentTimestamp form, dd/MM/yyyy HH:mm:ss.
        assertTrue(prefs.getString("keyConfUltimaActualizacion", "").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void splashGoesOnWhileTheServerAnswers_handOffWaitsForTheMap() throws Exception {
        // Stored before the splash is built, so the splash reads it on creation.
        prefs.edit().putBoolean("firstAccessApk", true).commit();
        holdingServer();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertNull(prefs.getString("keyConfUltimaActualizacion", null));
        // 3.5 s is longer than the 3 s hand-off, so an activity started now would mean the
        // hand-off did not wait for the map.
        Thread.sleep(3500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        answer();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refreshReturnsAtOnce_homeScreenOpensWhenTheServerAnswers() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moving to Alertas first lets the title show whether refresh switched the screen too
        // early.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_alertas));
        holdingServer();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_refrescar));
        // After idling, the screen is still Alertas and nothing is stored, which shows refresh
        // returned before the server answered.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alertas", main.toolbar.getTitle().toString());
        assertNull(prefs.getString("keyJsonPrevifoc", null));

        answer();
        // Only once the answer is stored does the home screen open.
        assertEquals("Avisos", main.toolbar.getTitle().toString());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container_body) instanceof AvisosFragment);
    }

    @Test
    public void queryStoresDocumentAndSectionDates() throws Exception {
        assertTrue(query(DOC));
        // The whole document is stored unchanged under each of the three keys.
        for (String key : new String[] {"keyJsonPrevifoc", "keyJsonEmergencias", "keyJsonPreemergencias"}) {
            assertEquals(DOC, prefs.getString(key, null));
        }
        assertEquals("16/12/2026 10:00:00", prefs.getString("keyConfUltimaModificacionPrevifoc", null));
        assertEquals("16/12/2026 11:00:00", prefs.getString("keyConfUltimaModificacionPrevifocTormentas", null));
        assertEquals("16/12/2026 13:00:00", prefs.getString("keyConfUltimaModificacionEmergencias", null));
        assertEquals("16/12/2026 12:00:00", prefs.getString("keyConfUltimaModificacionPreEmergencias", null));
    }

    @Test
    public void badAnswerOrServerDownReturnsFalseAndStoresNothing() throws Exception {
        // A non-JSON body gives false.
        assertFalse(query("<html>not json</html>"));
        server.stop(0);
        // Setting server to null keeps tearDown from stopping it a second time, while the property
        // still points at the stopped port.
        server = null;
        // The second call goes to a port nothing listens on, and also gives false.
        assertFalse(query());
        // Neither failure wrote any key at all.
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void bothModelsReadOneDocument() throws Exception {
        // Both readers parse the same DOC, and the asserts pick values from every section.
        AlertsData data = new AlertsData(DOC);
        assertEquals(3, data.previfoc.levels.type);
        assertEquals(7, data.previfoc.levels.zones.get(0).forecast);
        assertEquals(13, data.previfoc.storms.zones.get(0).current);
        assertEquals(5, data.emergencias.zones.get(0).zone);
        assertTrue(data.preemergencias.zones.isEmpty());

        AlertJson alert = new AlertJson(DOC);
        assertEquals(1, alert.versionStatus);
        assertEquals("2", alert.priority);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse("16/12/2026 10:00:00"),
                alert.previfoc.fires.modificationDate);
        assertEquals("f", alert.previfoc.fires.textEs);
        assertEquals(2, alert.previfoc.storms.items.get(0).zone);
        assertEquals(2, alert.emergencies.sac);
        assertEquals(4, alert.emergencies.items.get(0).forecast);
        assertEquals(1, alert.preEmergencies.type);

        // Only the emergencies section is present; the others stay null, and an unreadable or null
        // text leaves every section null.
        String partial = "{\"emergencies\":{\"type\":2}}";
        assertNull(new AlertsData(partial).previfoc);
        assertNull(new AlertJson(partial).preEmergencies);
        assertNull(new AlertsData("not json").emergencias);
        assertNull(new AlertJson(null).previfoc);
    }
}
