// Stand-in for ActivityCompat: permission requests through the platform Activity.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // No SDK check; below API 23 the library answers through the callback instead.
        activity.requestPermissions(permissions, requestCode);
    }
}
