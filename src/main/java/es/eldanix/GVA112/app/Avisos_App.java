/*
 * Application start-up for the process: onCreate checks that the AppManager singleton exists,
 * starts a StartupTask, then logs the device's memory class and large memory class. The two memory
 * callbacks only log and pass on to the superclass.
 */
package es.eldanix.GVA112.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import avisos.core.base.manager.AppManager;
import avisos.core.base.task.StartupTask;

import java.util.Objects;

public class Avisos_App extends Application {

    @Override
    public void onCreate() {
        Log.i("Android-Avisos", "### Llamada a método OnCreate() en Avisos_App");
        super.onCreate();
        // requireNonNull throws a NullPointerException here if getInstance returns null, so the
        // StartupTask below never starts without it.
        Objects.requireNonNull(AppManager.getInstance());
        new StartupTask(this).execute(new String[0]);

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        Log.i("Android-Avisos", "### MemoryClass=" + activityManager.getMemoryClass());
        Log.i("Android-Avisos", "### LargeMemoryClass=" + activityManager.getLargeMemoryClass());
    }

    @Override
    public void onLowMemory() {
        Log.i("Android-Avisos", "##### Avisos_App onLowMemory ####");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.i("Android-Avisos", "##### Avisos_App onTrimMemory level=" + level + " ####");
    }
}
