// Stand-in for ActivityCompat: permission requests through the platform Activity.
package b.g.b;

import android.app.Activity;

public class a_2 {

    /**
     * OnRequestPermissionsResultCallback
     */
    public interface b_2 {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * requestPermissions
     */
    public static void d(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
