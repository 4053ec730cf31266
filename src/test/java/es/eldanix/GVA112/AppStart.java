/*
 * Drives a full cold start in Robolectric as a user would and writes a PNG of the splash, the
 * location dialog if it shows, and the home screen. Control runs from a launcher intent through
 * the splash activity to the MainActivity intent that the splash started, and that intent is then
 * built into a real activity. save renders each decor view at the configured screen size and
 * writes it to disk.
 */
package es.eldanix.GVA112;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import es.eldanix.GVA112.activity.MainActivity;
import es.eldanix.GVA112.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does what a phone's launcher and its user do, with Robolectric as the host. It
 * launches the splash, accepts the location notice, grants location when asked, lets the 3 s
 * hand-off run, starts the MainActivity that the splash asked for, and saves a PNG of each screen
 * under target/screens. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Sends Log output to the console so the app's log lines show up in the test run.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashScreenActivity.class);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        save(splash.getWindow().getDecorView(), "1-splash");

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is only handled when one is showing, so a start without the location notice
        // goes straight to the hand-off.
        if (notice != null && notice.isShowing()) {
            save(notice.getWindow().getDecorView(), "2-location-notice");
            // The click is followed by idling the main looper, so the permission request it posts
            // has run before the requested permissions are read back.
            notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            shadowOf(app).grantPermissions(asked);
            // Request code 1, with a grant for each of the two expected permissions.
            splash.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }

        Intent next = null;
        // Real-time polling for up to 100 × 100 ms = 10 s, which covers the 3 s hand-off.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The intent the splash started is built into a real activity, because Robolectric only
        // records started activities.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        save(main.getWindow().getDecorView(), "3-main");
        System.out.println("Screens saved in target/screens");
    }

    private static void save(View view, String name) throws Exception {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // Measuring and laying out at the display size gives every image the same size: 360dp ×
        // 640dp at xhdpi (2×) is 720 × 1280 px.
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode is what makes this draw real pixels into the bitmap.
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs creates target/screens when it is missing and does nothing when it already
        // exists.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
