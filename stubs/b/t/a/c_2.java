// Stand-in for SupportSQLiteOpenHelper: opens the database and calls its Callback.
package b.t.a;

import android.content.Context;

public interface c_2 {
    b.t.a.b_2 getWritableDatabase();

    /** Configuration. */
    class b_2 {
        public final Context context;
        public final String name;
        public final Callback callback;

        public b_2(Context context, String name, Callback callback) {
            this.context = context;
            this.name = name;
            this.callback = callback;
        }
    }

    interface Factory {
        c_2 a(b_2 configuration);
    }

    abstract class Callback {
        public final int version;

        public Callback(int version) {
            this.version = version;
        }

        public abstract void onCreate(b.t.a.b_2 db);

        /**
         * onOpen is abstract here, while SupportSQLiteOpenHelper.Callback gives it an empty
         * default body.
         */
        public abstract void onOpen(b.t.a.b_2 db);

        public abstract void onUpgrade(b.t.a.b_2 db, int oldVersion, int newVersion);
    }
}
