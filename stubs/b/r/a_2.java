// Stand-in for Room's DatabaseConfiguration.
package b.r;

import android.content.Context;

import b.t.a.c_2;

public class a_2 {
    /** The open-helper factory. */
    public final c_2.Factory a;
    /**
     * Holds only these three of the library's many settings.
     */
    public final Context b;
    /** The database file name. */
    public final String c;

    public a_2(Context context, String name, c_2.Factory factory) {
        a = factory;
        b = context;
        c = name;
    }
}
