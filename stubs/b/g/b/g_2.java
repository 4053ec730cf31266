// Stand-in for NotificationCompat.BigTextStyle: holds a platform BigTextStyle.
package b.g.b;

import android.app.Notification;

public class g_2 {

    public final Notification.BigTextStyle style = new Notification.BigTextStyle();

    /**
     * bigText
     */
    public g_2 b(CharSequence text) {
        style.bigText(text);
        return this;
    }
}
