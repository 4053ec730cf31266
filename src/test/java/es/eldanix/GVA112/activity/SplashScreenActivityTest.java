/*
 * Launches SplashScreenActivity under Robolectric with no active network. It then checks the
 * values the splash writes to shared preferences, the notice dialog it shows, the location
 * permissions it requests, the start of MainActivity and the token row it stores. Each test picks
 * a branch by seeding the "firstAccessApk" flag and the fine-location grant before launch().
 * nextStarted() waits in real time for the timed hand-off, while idle() drains the main looper so
 * that posted work has run before the assertions.
 */
package es.eldanix.GVA112.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import avisos.core.base.listener.MainCallback;

import com.google.firebase.messaging.FirebaseMessaging;

import es.eldanix.GVA112.persistence.AppDatabase;
import es.eldanix.GVA112.persistence.entity.TokenEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the activity reads and writes, so tests seed it before launch and
     * inspect it afterwards.
     */
    private final SharedPreferences preferences =
            app.getSharedPreferences("PREFERENCES_MOBILE_PUBLIC_WARNING", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        // Clearing the static singleton keeps a database opened by an earlier test from being
        // reused here.
        AppDatabase.instance = null;
        // No network: the splash skips the risk-map query and goes on at once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        AppDatabase.instance = null;
    }

    @Test
    public void firstLaunchStoresFlagsAndLanguageAndShowsNotice() {
        Locale device = Locale.getDefault();
        // The default locale is switched only around launch() and restored in finally, so later
        // tests see the device locale even if launch throws.
        Locale.setDefault(new Locale("ca", "ES"));
        SplashScreenActivity splash;
        try {
            splash = launch();
        } finally {
            Locale.setDefault(device);
        }
        // The stored "ca" follows from the Catalan default locale at launch, and the next
        // assertions show that a first launch records no denied-permission flag.
        assertEquals("ca", preferences.getString("languageSelectedApp", null));
        assertTrue(preferences.getBoolean("firstAccessApk", false));
        assertFalse(preferences.contains("notifDeniedPermissionsApk"));

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        // A non-cancelable notice can only be left through its button.
        assertFalse(shadowOf(notice).isCancelable());
        assertTrue(((TextView) shadowOf(notice).getView()).getText().toString().startsWith("Aquesta aplicació"));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work; with nothing granted, accepting asks for fine and
        // background location in one request.
        idle();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void firstLaunchWithFineLocationGranted_acceptStartsMain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashScreenActivity splash = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // With fine location already granted, accepting requests nothing and hands straight off to
        // MainActivity.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void laterLaunchWithoutBackgroundLocationStoresNoticeFlag() {
        // commit() writes synchronously, so the flag is on disk before the activity reads it.
        preferences.edit().putBoolean("firstAccessApk", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        launch();
        // A later launch with fine but no background location records the flag and shows a notice;
        // the language falls to "es" here, unlike "ca" above.
        assertTrue(preferences.getBoolean("notifDeniedPermissionsApk", false));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("es", preferences.getString("languageSelectedApp", null));
    }

    @Test
    public void handOffStoresTokenRowAndStartsMain() throws Exception {
        // Not the first launch, location denied: the splash hands off to MainActivity at once.
        preferences.edit().putBoolean("firstAccessApk", true).commit();
        SplashScreenActivity splash = launch();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The hand-off finishes the splash as it starts MainActivity.
        assertTrue(splash.isFinishing());
        idle();

        List<TokenEntity> rows = AppDatabase.getInstance(app).tokenDao().getAll();
        assertEquals(1, rows.size());
        TokenEntity row = rows.get(0);
        assertEquals(FirebaseMessaging.getInstance().c_4.f().getResult(), row.token);
        // The value is passed as the failure message so a mismatch prints it; the pattern is the
        // shape dd/MM/yyyy HH:mm:ss.
        assertTrue(row.primerAcceso, row.primerAcceso.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        // On the first insert both access times are equal and both counters start at 0.
        assertEquals(row.primerAcceso, row.ultimoAcceso);
        assertEquals(0, row.contadorApk);
        assertEquals(0, row.contadorNotificaciones);

        // The same token again adds no row.
        new MainCallback(splash).onComplete(FirebaseMessaging.getInstance().c_4.f());
        // Completing with the same token leaves exactly one row, so a token already stored is not
        // inserted twice.
        assertEquals(1, AppDatabase.getInstance(app).tokenDao().getAll().size());
    }

    private SplashScreenActivity launch() {
        // A MAIN/LAUNCHER intent, as a home screen sends; setup() drives create, start, resume and
        // visible.
        return Robolectric.buildActivity(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashScreenActivity.class)).setup().get();
    }

    /** The activity the splash's 3 s hand-off starts, taken once the hand-off has finished the splash. */
    private Intent nextStarted(SplashScreenActivity splash) throws InterruptedException {
        // Up to 100 sleeps of 100 ms, about 10 s; if the splash never finishes, whatever was
        // started so far is returned, possibly null.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(100);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle() {
        // Runs only tasks already due on the paused main looper; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
