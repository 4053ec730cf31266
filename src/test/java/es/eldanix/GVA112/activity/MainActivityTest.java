/*
 * Drives MainActivity in Robolectric through its drawer, its launch counting, refresh without a
 * network, the language switch and the settings screen. Each test starts the activity through
 * launch, which idles the main looper so queued fragment changes are shown, and then checks the
 * title and the fragment in container_body through assertScreen. resetDatabase runs before and
 * after every test, so no test sees database rows or an instance left by another. Preferences and
 * the token row are read back through the same PreferencesUtils and tokenDao calls the app uses.
 */
package es.eldanix.GVA112.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.avisos.core.fragments.AcercaDeFragment;
import app.avisos.core.fragments.AlertasFragment;
import app.avisos.core.fragments.AvisosFragment;
import app.avisos.core.fragments.ConsejosFragment;
import app.avisos.core.fragments.EmergenciasFragment;
import app.avisos.core.fragments.IncidentesFragment;
import app.avisos.core.fragments.PreemergenciasFragment;
import app.avisos.core.fragments.PrevifocFragment;
import app.avisos.core.settings.AjustesFragment;
import app.main.core.model.ClusterItem;

import com.google.firebase.messaging.FirebaseMessaging;

import core.common.android.utils.PreferencesUtils;

import es.eldanix.GVA112.R;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The dd/MM/yyyy HH:mm:ss form written by PreferencesUtils.currentTimestamp.
     */
    private static final String STAMP = "\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void resetDatabase() {
        // Clears the static instance, so the next getInstance call does not return the one from an
        // earlier test's application.
        AppDatabase.instance = null;
    }

    @Test
    public void handOffShowsDrawerAndTappedItemReplacesScreen() {
        MainActivity main = launch(null);
        // A plain launch subscribes to all four notice topics.
        assertEquals(new HashSet<>(Arrays.asList("/topics/alertas", "/topics/previfoc", "/topics/emergencias",
                "/topics/preemergencias")), FirebaseMessaging.getInstance().f.getSubscribedTopics());
        assertScreen(main, "Avisos", AvisosFragment.class);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertFalse(drawer.n(Gravity.START));

        tapNavigationIcon(main);
        assertTrue(drawer.n(Gravity.START));
        Menu menu = main.navigationView.getMenu();
        assertEquals(11, menu.size());
        // Each menu entry must have at least one visible drawer row showing its title.
        for (int i = 0; i < menu.size(); i++) {
            assertFalse(rows(main, menu.getItem(i).getTitle()).isEmpty());
        }
        // Clicking the row itself, rather than calling onNavigationItemSelected, checks the
        // drawer's own click path.
        rows(main, "Alertas").get(0).performClick();
        idle();
        assertScreen(main, "Alertas", AlertasFragment.class);
        assertFalse(drawer.n(Gravity.START));

        tapNavigationIcon(main);
        // With the drawer open, back closes it and leaves the activity running.
        main.onBackPressed();
        assertFalse(drawer.n(Gravity.START));
        assertFalse(main.isFinishing());
    }

    @Test
    public void launchesAreCounted() {
        // A pre-existing row with an old last-access text, so the test can tell that the launch
        // rewrote it.
        TokenEntity row = new TokenEntity();
        row.token = "token-1";
        row.ultimoAcceso = "01/01/2000 00:00:00";
        AppDatabase.getInstance(app).tokenDao().insert(row);

        launch(null);
        row = AppDatabase.getInstance(app).tokenDao().getAll().get(0);
        assertEquals(1, row.contadorApk);
        assertEquals(0, row.contadorNotificaciones);
        // Passing the stamp as the message shows the actual value when the check fails.
        assertTrue(row.ultimoAcceso, row.ultimoAcceso.matches(STAMP) && !row.ultimoAcceso.startsWith("01/01/2000"));
        // The token reaches preferences through saveAviso.
        assertEquals("token-1", PreferencesUtils.getStringPreference(app, "token"));

        // The avisos112CV extra marks a launch from a notification: it raises
        // contadorNotificaciones but leaves contadorApk at 1, and it opens the fire screen under
        // the Alertas title.
        MainActivity pushed = launch("previfocFragment");
        row = AppDatabase.getInstance(app).tokenDao().getAll().get(0);
        assertEquals(1, row.contadorApk);
        assertEquals(1, row.contadorNotificaciones);
        assertScreen(pushed, "Alertas", PrevifocFragment.class);
    }

    @Test
    public void refreshWithoutNetworkKeepsStoredMap() {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PreferencesUtils.saveStringPreference(app, "keyJsonPrevifoc", "{}");
        MainActivity main = launch(null);
        open(main, R.id.nav_alertas);
        open(main, R.id.nav_refrescar);
        assertEquals("No hay red disponible", ShadowToast.getTextOfLatestToast());
        // The stored map is kept as it was.
        assertEquals("{}", PreferencesUtils.getStringPreference(app, "keyJsonPrevifoc"));
        assertScreen(main, "Alertas", AlertasFragment.class);
    }

    @Test
    public void everyDrawerItemOpensItsScreen() {
        MainActivity main = launch(null);
        // The three arrays run in parallel: entry i gives the menu id, the expected title and the
        // fragment class.
        int[] ids = {R.id.nav_previfoc, R.id.nav_preemergencias, R.id.nav_emergencias, R.id.nav_alertas,
                R.id.nav_incidentes, R.id.nav_consejos, R.id.nav_ajustes, R.id.nav_acercade, R.id.nav_avisos};
        String[] titles = {"Riesgo de incendios", "Preemergencias", "Emergencias", "Alertas", "Incidentes",
                "Consejos", "Ajustes", "Acerca de", "Avisos"};
        Class<?>[] screens = {PrevifocFragment.class, PreemergenciasFragment.class, EmergenciasFragment.class,
                AlertasFragment.class, IncidentesFragment.class, ConsejosFragment.class, AjustesFragment.class,
                AcercaDeFragment.class, AvisosFragment.class};
        for (int i = 0; i < ids.length; i++) {
            open(main, ids[i]);
            assertScreen(main, titles[i], screens[i]);
        }
    }

    @Test
    public void languageDialogSwitchesDrawerAndScreensBothWays() {
        MainActivity main = launch(null);
        open(main, R.id.nav_idiomas);
        // Item 0 is Spanish and item 1 is Valencian, and chooseLanguage picks by this index.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Selecciona el idioma", dialog.getTitle().toString());
        assertEquals("Valencià", dialog.getItems()[1].toString());
        // Choosing a language restarts the activity, so the drawer and titles are checked on the
        // new instance that is returned.
        MainActivity valencian = chooseLanguage(main, 1);
        assertFalse(rows(valencian, "Risc d'incendis").isEmpty());
        open(valencian, R.id.nav_alertas);
        assertScreen(valencian, "Alertes", AlertasFragment.class);

        open(valencian, R.id.nav_idiomas);
        MainActivity spanish = chooseLanguage(valencian, 0);
        assertFalse(rows(spanish, "Riesgo de incendios").isEmpty());
        // After switching back to Spanish, no Valencian label is left.
        assertTrue(rows(spanish, "Alertes").isEmpty());
    }

    /** Picks the language in the open dialog: the activity is replaced by a new one. */
    private static MainActivity chooseLanguage(MainActivity main, int which) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
        // The old activity finishes, and its replacement is found through the intent it started.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void settingsAreStoredAndBadFavouriteRefused() {
        MainActivity main = launch(null);
        open(main, R.id.nav_ajustes);
        // The click flips the previfoc switch, which the asserts below expect to be on.
        main.findViewById(R.id.ajustes_previfoc).performClick();
        ((EditText) main.findViewById(R.id.ajustes_desde)).setText("60");
        ((EditText) main.findViewById(R.id.ajustes_hasta)).setText("420");
        main.findViewById(R.id.ajustes_guardar_horario).performClick();
        addZone(main, "39.47", "-0.37");
        // "norte" is not a number, so it is refused with a toast and only the first zone is
        // stored.
        addZone(main, "norte", "-0.37");
        assertEquals("El valor no es un número válido.", ShadowToast.getTextOfLatestToast());

        SharedPreferences preferences = app.getSharedPreferences("PREFERENCES_MOBILE_PUBLIC_WARNING", Context.MODE_PRIVATE);
        assertTrue(preferences.getBoolean("keyConfPrevifoc", false));
        assertFalse(preferences.getBoolean("noMolestar", false));
        // -1 as the default shows whether the value was written at all.
        assertEquals(60, preferences.getInt("minutosDesde", -1));
        assertEquals(420, preferences.getInt("minutosHasta", -1));
        List<ClusterItem> zones = PreferencesUtils.getClusterItems(app);
        assertEquals(1, zones.size());
        assertEquals("39.47", zones.get(0).latitude);
        assertEquals("-0.37", zones.get(0).longitude);

        // Reopening the screen checks that it reloads what was saved.
        open(main, R.id.nav_ajustes);
        assertTrue(((android.widget.Switch) main.findViewById(R.id.ajustes_previfoc)).isChecked());
        assertEquals("60", ((EditText) main.findViewById(R.id.ajustes_desde)).getText().toString());
        assertEquals("39.47, -0.37", ((TextView) main.findViewById(R.id.ajustes_zonas)).getText().toString());
    }

    private MainActivity launch(String screen) {
        Intent intent = new Intent().setClass(app, MainActivity.class);
        if (screen != null) {
            // The key that marks a launch from a notification and names the screen to open.
            intent.putExtra("avisos112CV", screen);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling lets the fragment transaction queued during setup run before the asserts.
        idle();
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void open(MainActivity main, int itemId) {
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(itemId));
        idle();
    }

    private static void addZone(MainActivity main, String latitude, String longitude) {
        ((EditText) main.findViewById(R.id.ajustes_latitud)).setText(latitude);
        ((EditText) main.findViewById(R.id.ajustes_longitud)).setText(longitude);
        main.findViewById(R.id.ajustes_anadir_zona).performClick();
    }

    private static void tapNavigationIcon(MainActivity main) {
        ArrayList<View> icon = new ArrayList<>();
        // The toolbar's navigation button is found by its content description, and clicking it
        // toggles the drawer.
        main.toolbar.findViewsWithText(icon, main.toolbar.getNavigationContentDescription(),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        icon.get(0).performClick();
    }

    private static ArrayList<View> rows(MainActivity main, CharSequence text) {
        ArrayList<View> rows = new ArrayList<>();
        // Matches the drawer views whose text equals the given label.
        main.navigationView.findViewsWithText(rows, text, View.FIND_VIEWS_WITH_TEXT);
        return rows;
    }

    private static void assertScreen(MainActivity main, String title, Class<?> screen) {
        assertEquals(title, main.toolbar.getTitle().toString());
        Fragment shown = main.getFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(String.valueOf(shown), screen.isInstance(shown));
        // The fragment's view must be attached directly inside container_body.
        assertEquals(main.findViewById(R.id.container_body), shown.getView().getParent());
    }
}
