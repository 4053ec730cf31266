// Stand-in for ContextCompat: colours and the permission check from the platform Context.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int colorResId) {
        // No version check; the library falls back below API 23.
        return context.getColor(colorResId);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
