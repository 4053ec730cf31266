// Stand-in for FrameworkSQLiteDatabase: SupportSQLiteDatabase over the platform's SQLiteDatabase.
package b.t.a.f;

import android.database.sqlite.SQLiteDatabase;

import b.t.a.b_2;

/**
 * Offers no query or exec methods, unlike FrameworkSQLiteDatabase, so callers use the platform
 * database in b directly.
 */
public class a_2 implements b_2 {
    public final SQLiteDatabase b;

    public a_2(SQLiteDatabase database) {
        b = database;
    }
}
