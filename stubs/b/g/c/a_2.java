// Stand-in for ContextCompat (obfuscated name): the permission check.
package b.g.c;

import android.content.Context;

public class a_2 {

    /**
     * checkSelfPermission
     */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
