// Stand-in for Firebase Messaging's NotificationParams: the notification part of a message's Bundle.
package c.c.b.t;

import android.os.Bundle;

public class t {
    public final Bundle bundle;

    public t(Bundle bundle) {
        this.bundle = bundle;
    }

    /** True when the bundle carries a notification. */
    public static boolean l(Bundle bundle) {
        if ("1".equals(bundle.getString("gcm.n.e"))) {
            return true;
        }
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.notification.")) {
                return true;
            }
        }
        return false;
    }
}
