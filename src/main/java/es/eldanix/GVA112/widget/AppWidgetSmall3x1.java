/*
 * Draws three map views off-screen into bitmaps and shows them in a 3x1 home screen widget, next
 * to last-modified texts read from stored preferences. onUpdate builds the same RemoteViews for
 * each widget id. It renders the maps, fills the three date text views, makes a tap open
 * SplashScreenActivity, and hands the result to the AppWidgetManager. Nothing is kept between
 * calls, so every update rebuilds the widget from fresh views and the current preferences.
 */
package es.eldanix.GVA112.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import core.common.android.utils.PreferencesUtils;

import es.eldanix.GVA112.R;
import es.eldanix.GVA112.activity.SplashScreenActivity;
import es.eldanix.GVA112.views.MapCVEmergencias;
import es.eldanix.GVA112.views.MapCVPreEmergencias;
import es.eldanix.GVA112.views.MapCVPrevifoc;

public class AppWidgetSmall3x1 extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {

	    // Each id gets identical content. With an empty id array nothing is pushed, and only the
	    // closing log line runs.
	    for (int appWidgetId : appWidgetIds) {
	    	Log.i("Android-Avisos", "### updateAppWidget ");

	    	WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	    	Display display = wm.getDefaultDisplay();

	    	@SuppressWarnings("unused")
			String sWidth = Integer.toString(display.getWidth());
	    	@SuppressWarnings("unused")
			String sHeight = Integer.toString(display.getHeight());

	    	@SuppressWarnings("unused")
			int densityDpi = context.getResources().getDisplayMetrics().densityDpi;

	        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_small3x1);

		        View mapCVVPLocalValencia = new MapCVPrevifoc(context);
		        // Lay out the view at a fixed size so it can be drawn into a bitmap.
		        mapCVVPLocalValencia.layout(0,0,150,200);
		        mapCVVPLocalValencia.setDrawingCacheEnabled(true);
		        // The bitmap comes from the drawing cache, which covers the 150x200 bounds set by
		        // layout above. Without that layout the view would have zero size.
		        Bitmap myBitmap = mapCVVPLocalValencia.getDrawingCache();

		        View mapCVPLocalValencia = new MapCVPreEmergencias(context);
		        mapCVPLocalValencia.layout(0,0,150,200);
		        mapCVPLocalValencia.setDrawingCacheEnabled(true);
		        Bitmap myBitmap2 = mapCVPLocalValencia.getDrawingCache();

		        View mapCVLocalValencia = new MapCVEmergencias(context);
		        mapCVLocalValencia.layout(0,0,150,200);
		        mapCVLocalValencia.setDrawingCacheEnabled(true);
		        Bitmap myBitmap3 = mapCVLocalValencia.getDrawingCache();

		        // The bitmaps travel inside the RemoteViews to the host process, so each update
		        // carries all three images again.
		        views.setImageViewBitmap(R.id.imageViewWidgetSmall31_previfoc, myBitmap);
		        views.setImageViewBitmap(R.id.imageViewWidgetSmall31_preemer, myBitmap2);
		        views.setImageViewBitmap(R.id.imageViewWidgetSmall31_emer, myBitmap3);

			String fechaHoraPrevifoc = "";

			// Stays an empty string when the preference was never stored, so the text view is
			// blanked rather than given null.
			if ( PreferencesUtils.getStringPreference( context, "keyConfUltimaModificacionPrevifoc" ) != null ) {

				fechaHoraPrevifoc = PreferencesUtils.getStringPreference( context, "keyConfUltimaModificacionPrevifoc" );

			}

			String fechaHoraEmergencias = "";

			if ( PreferencesUtils.getStringPreference( context, "keyConfUltimaModificacionEmergencias" ) != null ) {

				fechaHoraEmergencias = PreferencesUtils.getStringPreference( context, "keyConfUltimaModificacionEmergencias" );

			}

			String fechaHoraPreEmergencias = "";

			if ( PreferencesUtils.getStringPreference( context, "keyConfUltimaModificacionPreEmergencias" ) != null ) {

				fechaHoraPreEmergencias = PreferencesUtils.getStringPreference( context, "keyConfUltimaModificacionPreEmergencias" );

			}

			// If setting the text throws, the field gets the fixed text "01/01/2000" and the error
			// is logged, so one failing field does not stop the other two or the update.
			try{

				views.setTextViewText(R.id.fecha_hora_previfoc, fechaHoraPrevifoc);

			}catch (Exception e) {

			    views.setTextViewText(R.id.fecha_hora_previfoc, "01/01/2000");
			    Log.e("Android-Avisos", " Error => " + e );

			}

			try{

				views.setTextViewText(R.id.fecha_hora_preemergencias, fechaHoraEmergencias);

			}catch (Exception e) {

			    views.setTextViewText(R.id.fecha_hora_preemergencias, "01/01/2000");
			    Log.e("Android-Avisos", " Error => " + e );

			}

			try{

				views.setTextViewText(R.id.fecha_hora_emergencias, fechaHoraPreEmergencias);

			}catch (Exception e) {

			    views.setTextViewText(R.id.fecha_hora_emergencias, "01/01/2000");
			    Log.e("Android-Avisos", " Error => " + e );

			}

        // Create an Intent to launch SplashScreenActivity
        Intent intent = new Intent(context, SplashScreenActivity.class);
        // Request code 0 and the same target intent are used for every widget id, so all instances
        // resolve to an equivalent PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        // Attach an onClick listener to the whole widget, in the views the host keeps beside the
        // maps and dates.
        views.setOnClickPendingIntent(R.id.widget, pendingIntent);

			// Tell the AppWidgetManager to perform an update on the current app widget
	        appWidgetManager.updateAppWidget(appWidgetId, views);
			
	    }

	    // Logged once per onUpdate call, after every id in the batch has been pushed.
	    Log.i("Android-Avisos", "### onUpdate ");

	}

	/**
	 * No setup is needed when the first instance is added, because onUpdate builds everything
	 * itself.
	 */
	@Override
	public void onEnabled(Context context) {
	}

	@Override
	public void onDisabled(Context context) {
	}

}
