// Stand-in for Room's RoomOpenHelper: creates the tables, and on every open checks the identity hash
// and the tables' shape, refusing a database that does not match.
package b.r;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import b.t.a.c_2;

public class g_2 extends c_2.Callback {
    private final a_2 delegate;
    private final String identityHash;
    private final String legacyHash;

    public g_2(b.r.a_2 config, a_2 delegate, String identityHash, String legacyHash) {
        super(delegate.version);
        this.delegate = delegate;
        this.identityHash = identityHash;
        this.legacyHash = legacyHash;
    }

    @Override
    public void onCreate(b.t.a.b_2 db) {
        // The library also creates room_master_table and stores the identity hash here.
        delegate.a(db);
    }

    @Override
    public void onUpgrade(b.t.a.b_2 db, int oldVersion, int newVersion) {
        // Every upgrade fails; the library first tries its migrations or a destructive rebuild.
        throw new IllegalStateException("No migration from version " + oldVersion + " to " + newVersion);
    }

    /** Without room_master_table there is no hash to check; the tables are checked always. */
    @Override
    public void onOpen(b.t.a.b_2 db) {
        SQLiteDatabase sqlite = ((b.t.a.f.a_2) db).b;
        if (DatabaseUtils.queryNumEntries(sqlite, "sqlite_master", "name = ?", new String[]{"room_master_table"}) > 0) {
            // A room_master_table without its row stops the open here too (SQLiteDoneException).
            String found = DatabaseUtils.stringForQuery(sqlite, "SELECT identity_hash FROM room_master_table WHERE id = 42", null);
            if (!identityHash.equals(found) && !legacyHash.equals(found)) {
                throw new IllegalStateException("Schema changed without a new version: identity hash " + found
                        + ", expected " + identityHash);
            }
        }
        // The library validates here only when room_master_table is missing, then stores the hash.
        b_2 result = delegate.b(db);
        if (!result.valid) {
            throw new IllegalStateException("Tables do not match: " + result.message);
        }
    }

    /** Delegate: the generated code that creates and validates the tables. */
    public abstract static class a_2 {
        public final int version;

        public a_2(int version) {
            this.version = version;
        }

        /** Creates the tables. */
        public abstract void a(b.t.a.b_2 db);

        /** Validates the tables. */
        public abstract b_2 b(b.t.a.b_2 db);
    }

    /** ValidationResult. */
    public static class b_2 {
        public final boolean valid;
        public final String message;

        public b_2(boolean valid, String message) {
            this.valid = valid;
            this.message = message;
        }
    }
}
