/*
 * Renders the zone map views, the fire screen and the small home-screen widget under Robolectric
 * with native graphics, and checks the pixels they draw. Test data goes into one
 * shared-preferences file under a JSON key per map, before any view is built. color passes a
 * colour resource through a one-pixel RGB_565 bitmap so it compares equal to drawn pixels. pixel
 * lays a view out at 240 by 200, and shown samples its bitmap at a region's centre. find walks a
 * view tree for an exact class, which tells the fire screen's today and forecast maps apart.
 */
package es.eldanix.GVA112.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import common.avisos.map.view.ZoneMapView;
import es.eldanix.GVA112.R;
import es.eldanix.GVA112.activity.MainActivity;
import es.eldanix.GVA112.activity.SplashScreenActivity;
import es.eldanix.GVA112.widget.AppWidgetSmall3x1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapViewsTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences("PREFERENCES_MOBILE_PUBLIC_WARNING", Context.MODE_PRIVATE);

    /** The colour as the view's RGB_565 bitmap holds it. */
    int color(int res) {
        // RGB_565 drops the low bits of each channel, so the raw ARGB value of the resource would
        // not match a pixel read back; erasing and reading one pixel quantises it the same way.
        Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        b.eraseColor(app.getColor(res));
        return b.getPixel(0, 0);
    }

    int pixel(ZoneMapView view, int index) {
        // The fixed layout gives the view a size before its bitmap is sampled.
        view.layout(0, 0, 240, 200);
        return shown(view, index);
    }

    @Test
    public void zonesArePaintedWithTheColourOfTheirStoredLevel_unknownLevelWithTheDefault() {
        // The same document goes under all three keys, with a section for each map; zone 4 holds
        // level 9 in every section, which the test name calls an unknown level.
        String doc = "{\"preEmergencies\":{\"type\":1,\"zones\":[{\"zone\":1,\"current\":3},{\"zone\":3,\"current\":2},{\"zone\":4,\"current\":9}]},"
                + "\"emergencies\":{\"type\":2,\"zones\":[{\"zone\":2,\"current\":5},{\"zone\":5,\"current\":4},{\"zone\":4,\"current\":9}]},"
                + "\"previfoc\":{\"fires\":{\"type\":3,\"zones\":[{\"zone\":4,\"current\":9}]}}}";
        // commit() writes synchronously, so the views built below see this data.
        prefs.edit().putString("keyJsonPreemergencias", doc).putString("keyJsonEmergencias", doc)
                .putString("keyJsonPrevifoc", doc).commit();

        // Pre-emergency map: zone 1 at level 3 expects red, zone 3 at level 2 orange, and zone 5,
        // which has no preEmergencies entry, green.
        assertEquals(color(R.color.COLOR_PREEMERGENCIAS_ROJO), pixel(new MapCVPreEmergencias(app), 1));
        assertEquals(color(R.color.COLOR_PREEMERGENCIAS_NARANJA), pixel(new MapCVPreEmergencias(app), 3));
        assertEquals(color(R.color.COLOR_PREEMERGENCIAS_VERDE), pixel(new MapCVPreEmergencias(app), 5));
        // Emergency map: zone 2 at level 5 expects the emergency colour, zone 5 at level 4 the
        // no-emergency one.
        assertEquals(color(R.color.COLOR_EMERGENCIAS_EMERGENCIA), pixel(new MapCVEmergencias(app), 2));
        assertEquals(color(R.color.COLOR_EMERGENCIAS_NOEMERGENCIA), pixel(new MapCVEmergencias(app), 5));
        // Level 9 in zone 4 expects the same colours as the lowest cases: green and no-emergency.
        assertEquals(color(R.color.COLOR_PREEMERGENCIAS_VERDE), pixel(new MapCVPreEmergencias(app), 4));
        assertEquals(color(R.color.COLOR_EMERGENCIAS_NOEMERGENCIA), pixel(new MapCVEmergencias(app), 4));
        // A fire document without a storms section still lays out.
        assertEquals(color(R.color.COLOR_PREVIFOC_BAJOMEDIO), pixel(new MapCVPrevifoc(app), 4));
    }

    /** The view of exactly this class in the tree. */
    static ZoneMapView find(View view, Class<?> type) {
        // Class equality rather than instanceof, so a view of a subclass never matches.
        if (view.getClass() == type) {
            return (ZoneMapView) view;
        }
        // Depth-first over children in order; for a view that is not a ViewGroup the instanceof
        // test fails and the loop ends at once, giving null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ZoneMapView found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    int shown(ZoneMapView view, int index) {
        // Unlike pixel, this does no layout, so the view must already be sized; the centre is
        // truncated to whole pixels.
        double[] c = view.getCenter(view.regions.get(index));
        return view.bitmap.getPixel((int) c[0], (int) c[1]);
    }

    @Test
    public void fireScreenShowsTodayAndForecastEachInItsOwnColours() {
        // Zone 1 is 7 today and 8 forecast, zone 2 is 6 today and 7 forecast, with an empty storms
        // section.
        prefs.edit().putString("keyJsonPrevifoc", "{\"previfoc\":{\"fires\":{\"type\":3,\"zones\":["
                + "{\"zone\":1,\"current\":7,\"forecast\":8},{\"zone\":2,\"current\":6,\"forecast\":7}]},\"storms\":{}}}").commit();
        // setup() takes the activity through create, start and resume, so its navigation menu
        // exists.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_previfoc));
        // Runs the main looper's queued work so the new screen is in place before the tree is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = main.findViewById(R.id.container_body);
        ZoneMapView today = find(screen, MapCVPrevifoc.class);
        ZoneMapView forecast = find(screen, MapCVPrevifoc_prevision.class);

        // Level 7 expects ALTO on both maps, 6 BAJOMEDIO today and 8 EXTREMO on the forecast, so
        // each map reads its own field.
        assertEquals(color(R.color.COLOR_PREVIFOC_ALTO), shown(today, 1));
        assertEquals(color(R.color.COLOR_PREVIFOC_BAJOMEDIO), shown(today, 2));
        assertEquals(color(R.color.COLOR_PREVIFOC_EXTREMO), shown(forecast, 1));
        assertEquals(color(R.color.COLOR_PREVIFOC_ALTO), shown(forecast, 2));
    }

    @Test
    public void widgetUpdateSetsMapsDatesAndClick_keptWhenTheHostRebuildsIt() {
        prefs.edit().putString("keyConfUltimaModificacionPrevifoc", "16/12/2026 10:00:00")
                .putString("keyConfUltimaModificacionEmergencias", "16/12/2026 11:00:00")
                .putString("keyConfUltimaModificacionPreEmergencias", "16/12/2026 12:00:00").commit();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager shadow = shadowOf(manager);
        // Registers a widget id with the shadow manager, inflated from the small 3x1 layout.
        int id = shadow.createWidget(AppWidgetSmall3x1.class, R.layout.widget_small3x1);

        // Calls onUpdate directly with the one id, as an update broadcast would.
        new AppWidgetSmall3x1().onUpdate(app, manager, new int[] {id});
        // Rebuilds the host view from the stored RemoteViews, so the checks below pass only if the
        // update was recorded there and not just applied to the old view.
        shadow.reconstructWidgetViewAsIfPhoneWasRotated(id);

        View host = shadow.getViewFor(id);
        for (int image : new int[] {R.id.imageViewWidgetSmall31_previfoc,
                R.id.imageViewWidgetSmall31_preemer, R.id.imageViewWidgetSmall31_emer}) {
            Bitmap map = ((BitmapDrawable) ((ImageView) host.findViewById(image)).getDrawable()).getBitmap();
            // A blank bitmap of the same size and config counts as an empty map; each image must
            // differ from it.
            assertFalse(map.sameAs(Bitmap.createBitmap(map.getWidth(), map.getHeight(), map.getConfig())));
        }
        assertEquals("16/12/2026 10:00:00", text(host, R.id.fecha_hora_previfoc));
        assertEquals("16/12/2026 11:00:00", text(host, R.id.fecha_hora_preemergencias));
        assertEquals("16/12/2026 12:00:00", text(host, R.id.fecha_hora_emergencias));

        // Clicking the widget root must start the splash screen; getNextStartedActivity returns
        // the intent Robolectric recorded.
        host.findViewById(R.id.widget).performClick();
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    String text(View host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }
}
