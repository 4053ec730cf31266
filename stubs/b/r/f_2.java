// Stand-in for Room's RoomDatabase, on the platform's SQLite.
package b.r;

import android.database.sqlite.SQLiteDatabase;

import b.t.a.c_2;

public abstract class f_2 {
    private c_2 openHelper;
    private e_2 invalidationTracker;

    /** createOpenHelper. */
    public abstract c_2 e(a_2 config);

    /** createInvalidationTracker. */
    public abstract e_2 d();

    /**
     * Unlike the library, init sets up nothing beyond the helper and tracker.
     */
    public void init(a_2 config) {
        openHelper = e(config);
        invalidationTracker = d();
    }

    /** The open database; the first call creates or checks it. */
    public SQLiteDatabase getDatabase() {
        return ((b.t.a.f.a_2) openHelper.getWritableDatabase()).b;
    }
}
