package es.eldanix.GVA112;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import avisos.core.base.task.RiskMapQueryTask;
import com.sun.net.httpserver.HttpServer;
import core.model.alert.json.data.AlertJson;
import lib.json.model.alerts.data.AlertsData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class RiskMapQueryTaskTest {
    static final String DOC = "{\"versionStatus\":1,\"priority\":\"2\",\"previfoc\":{"
            + "\"fires\":{\"modificationDate\":\"16/12/2026 10:00:00\",\"sac\":3,\"textEs\":\"f\",\"type\":3,"
            + "\"zones\":[{\"zone\":1,\"current\":6,\"forecast\":7}]},"
            + "\"storms\":{\"modificationDate\":\"16/12/2026 11:00:00\",\"sac\":3,\"type\":3,"
            + "\"zones\":[{\"zone\":2,\"current\":13,\"forecast\":12}]}},"
            + "\"emergencies\":{\"modificationDate\":\"16/12/2026 12:00:00\",\"sac\":2,\"type\":2,"
            + "\"zones\":[{\"zone\":5,\"current\":5,\"forecast\":4}]},"
            + "\"preEmergencies\":{\"modificationDate\":\"16/12/2026 13:00:00\",\"sac\":1,\"type\":1,\"zones\":[]}}";

    Context app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences("PREFERENCES_MOBILE_PUBLIC_WARNING", 0);
    HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty("avisos.riskmap.url");
        if (server != null) {
            server.stop(0);
        }
    }

    boolean query(String body) throws Exception {
        Path file = Files.createTempDirectory("riskmap").resolve("doc.json");
        Files.writeString(file, body);
        server = riskmap.RiskMapServer.start(0, file);
        System.setProperty("avisos.riskmap.url", "http://127.0.0.1:" + server.getAddress().getPort());
        return query();
    }

    boolean query() throws Exception {
        return new RiskMapQueryTask(app, "https://www.alerts.example/WebPublica-MobilePublicWarning/send/postQueryObjectMapaRiesgo")
                .execute().get();
    }

    @Test
    public void queryStoresDocumentAndSectionDates() throws Exception {
        assertTrue(query(DOC));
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
        assertFalse(query("<html>not json</html>"));
        server.stop(0);
        server = null;
        assertFalse(query());
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void bothModelsReadOneDocument() throws Exception {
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

        String partial = "{\"emergencies\":{\"type\":2}}";
        assertNull(new AlertsData(partial).previfoc);
        assertNull(new AlertJson(partial).preEmergencies);
        assertNull(new AlertsData("not json").emergencias);
        assertNull(new AlertJson(null).previfoc);
    }
}
