// Stand-in for FirebaseApp: initializeApp only remembers the application context for the push stand-in.
package c.c.b;

import android.content.Context;

public class c_2 {
    private static Context context;

    public static void e(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
