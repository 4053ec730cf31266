// Stand-in for ContextCompat: colours from the platform Context.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int colorResId) {
        return context.getColor(colorResId);
    }
}
