// Stand-in for Firebase Messaging's RemoteMessage: the Bundle of one delivered push message.
package c.c.b.t;

import android.os.Bundle;

import java.util.Map;

public class u {
    /** "from" (e.g. /topics/previfoc) and the data entries. */
    public Bundle b;
    /** The data entries; null until the receiving service fills it. */
    public Map<String, String> c_4;
    /** The notification part, or null. */
    public b_2 d;

    public u(Bundle bundle) {
        b = bundle;
    }

    /** RemoteMessage.Notification. */
    public static class b_2 {
        public final t params;

        /** The second argument is not used; callers pass null. */
        public b_2(t params, Object unused) {
            this.params = params;
        }
    }
}
