// Stand-in for FrameworkSQLiteOpenHelper: the platform's SQLiteOpenHelper, forwarding to the Callback.
package b.t.a.f;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import b.t.a.c_2;

public class OpenHelper implements c_2 {
    private final SQLiteOpenHelper helper;

    public OpenHelper(c_2.b_2 configuration) {
        final c_2.Callback callback = configuration.callback;
        helper = new SQLiteOpenHelper(configuration.context, configuration.name, null, callback.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(new a_2(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(new a_2(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                callback.onOpen(new a_2(db));
            }
        };
    }

    @Override
    public b.t.a.b_2 getWritableDatabase() {
        // Wraps the database anew on each call, whereas FrameworkSQLiteOpenHelper reuses one
        // wrapper per database.
        return new a_2(helper.getWritableDatabase());
    }
}
