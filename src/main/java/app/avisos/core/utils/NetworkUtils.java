/*
 * Static helpers. The network checks all ask ConnectivityManager for the active network and read
 * its state, hasPermissions gates location reads for LocationTracker, promptEnableGps sends the
 * user to the system settings, and readAsset and loadBitmap load bundled resources. No state is
 * kept between calls.
 */
package app.avisos.core.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import core.common.android.utils.PreferencesUtils;

import es.eldanix.GVA112.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Network, permission and asset helpers.
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active network, which every caller below treats as false.
        return connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Available means connectivity is possible, which can be true before the network is
        // connected.
        return networkInfo != null && networkInfo.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Requires a connected network of Wi-Fi type; isMobileConnected below differs only in
        // requiring the mobile type.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * @return true when fine or coarse location is granted.
     */
    public static boolean hasPermissions(Context context) {
        // Either grant is enough, so a coarse-only grant also lets LocationTracker read the last
        // known fixes.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the user to switch GPS on; accepting opens the location settings.
     */
    public static void promptEnableGps(final Activity activity) {
        // Only an accept button is set, so the dialog offers no explicit cancel choice, and
        // nothing here checks what the user then does in settings.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.gps_desactivado))
                .setPositiveButton(activity.getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .show();
    }

    /**
     * @return the asset's text, or null when it is missing.
     */
    public static String readAsset(Context context, String path) {
        // try-with-resources closes the stream whether the read succeeds or fails; the whole asset
        // is read into memory and decoded as UTF-8.
        try (InputStream inputStream = context.getAssets().open(path)) {
            return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Any IOException, not just a missing file, ends up here and yields null.
            Log.w("Android-Avisos", "### Asset no encontrado " + path);
            return null;
        }
    }

    public static Bitmap loadBitmap(Context context, int resId) {
        return PreferencesUtils.getBitmapFromDrawable(context, resId);
    }
}
