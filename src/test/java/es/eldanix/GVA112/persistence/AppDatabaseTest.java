/*
 * Checks under Robolectric that the app database refuses an existing file whose AlertaEntity table
 * lacks its geoloc column. The test writes that file directly with SQLiteDatabase and expects the
 * first DAO query to throw an IllegalStateException naming the table, both schemas and the missing
 * column. setUp drains the serial AsyncTask executor before clearing AppDatabase.instance, and
 * tearDown clears it again, so each test gets its own instance.
 */
package es.eldanix.GVA112.persistence;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The application's StartupTask opens the database on the serial executor: let it finish.
        FutureTask<Object> done = new FutureTask<>(() -> null);
        // The empty FutureTask queues behind any earlier task on the serial executor, so get()
        // returns only once those tasks have run.
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get();
        AppDatabase.instance = null;
    }

    @After
    public void tearDown() {
        AppDatabase.instance = null;
    }

    @Test
    public void tableLackingColumnIsRefused() {
        // Removes any earlier file so openOrCreateDatabase starts from an empty one.
        app.deleteDatabase("avisos.db");
        File path = app.getDatabasePath("avisos.db");
        SQLiteDatabase bad = SQLiteDatabase.openOrCreateDatabase(path, null);
        bad.execSQL("CREATE TABLE `AlertaEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `caseFolderId` TEXT NOT NULL,"
                + " `titulo_es` TEXT, `titulo_va` TEXT, `descripcion_es` TEXT, `descripcion_va` TEXT, `tipo_Alerta` TEXT,"
                + " `nivel_alerta` TEXT, `fecha_envio` TEXT, `ubicacion` TEXT, `radio` TEXT, `link` TEXT)");
        // No room_master_table is written, so the refusal has to come from checking the table's
        // columns.
        bad.setVersion(2);
        bad.close();
        try {
            // The DAO call forces the database open; the catch expects that open to throw.
            AppDatabase.getInstance(app).tokenDao().getAll();
            fail("a table without its geoloc column was opened");
        } catch (IllegalStateException e) {
            String message = e.getMessage();
            assertTrue(message, message.contains("AlertaEntity") && message.contains("Expected:")
                    && message.contains("Found:") && message.contains("geoloc"));
            // geoloc must first appear before Found:, that is in the expected schema, because the
            // found table has no such column.
            assertTrue(message, message.lastIndexOf("geoloc") < message.indexOf("Found:"));
        }
    }
}
