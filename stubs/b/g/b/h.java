// Stand-in for NotificationCompat.Builder: collects the notification and builds a platform one.
package b.g.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class h {

    /** the notification: small icon, defaults, sound, flags */
    public Notification r = new Notification();
    /** channel id */
    public String p;
    /** colour */
    public int n;
    /** content intent */
    public PendingIntent f;
    /** priority */
    public int i;

    private final Context context;
    private Bitmap largeIcon;
    private CharSequence title;
    private CharSequence text;
    private g_2 style;

    public h(Context context, String channelId) {
        this.context = context;
        this.p = channelId;
    }

    /** setLargeIcon */
    public h g(Bitmap icon) {
        largeIcon = icon;
        return this;
    }

    /** setContentTitle */
    public h e(CharSequence title) {
        this.title = title;
        return this;
    }

    /** setContentText */
    public h d(CharSequence text) {
        this.text = text;
        return this;
    }

    /** setAutoCancel */
    public h c(boolean autoCancel) {
        r.flags = autoCancel ? r.flags | Notification.FLAG_AUTO_CANCEL : r.flags & ~Notification.FLAG_AUTO_CANCEL;
        return this;
    }

    /** setDefaults, ORed with those set before */
    public h f(int defaults) {
        // The library replaces the defaults instead.
        r.defaults |= defaults;
        return this;
    }

    /** setSound */
    public h h(Uri sound) {
        r.sound = sound;
        return this;
    }

    /** setStyle */
    public h i(g_2 style) {
        this.style = style;
        return this;
    }

    /** build */
    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, p)
                .setSmallIcon(r.icon)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel((r.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(r.defaults)
                .setSound(r.sound)
                .setColor(n)
                .setPriority(i)
                .setContentIntent(f);
        if (style != null) {
            builder.setStyle(style.style);
        }
        return builder.build();
    }
}
