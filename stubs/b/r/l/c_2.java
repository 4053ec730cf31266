// Stand-in for Room's TableInfo: a table's shape, as expected or as read from SQLite.
package b.r.l;

import android.database.Cursor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public class c_2 {
    public final String name;
    public final Map<String, a_2> columns;
    public final Set<b_2> foreignKeys;
    public final Set<d_2> indices;

    public c_2(String name, Map<String, a_2> columns, Set<b_2> foreignKeys, Set<d_2> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    /** Reads the table's columns; this app's tables have no foreign keys or indices. */
    public static c_2 a(b.t.a.b_2 db, String table) {
        Map<String, a_2> columns = new HashMap<>();
        // Columns of table_info: cid, name, type, notnull, dflt_value, pk.
        try (Cursor cursor = ((b.t.a.f.a_2) db).b.rawQuery("PRAGMA table_info(`" + table + "`)", null)) {
            while (cursor.moveToNext()) {
                String column = cursor.getString(1);
                columns.put(column, new a_2(column, cursor.getString(2), cursor.getInt(3) != 0,
                        cursor.getInt(5), cursor.getString(4), 2));
            }
        }
        return new c_2(table, columns, new HashSet<>(), new HashSet<>());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof c_2)) {
            return false;
        }
        c_2 other = (c_2) o;
        return name.equals(other.name) && columns.equals(other.columns)
                && foreignKeys.equals(other.foreignKeys) && indices.equals(other.indices);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, columns, foreignKeys, indices);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + new TreeMap<>(columns).values() + "}";
    }

    /** Column: equal on name, affinity, NOT NULL and being in the primary key. */
    public static class a_2 {
        public final String name;
        public final String type;
        public final String affinity;
        public final boolean notNull;
        public final int primaryKeyPosition;

        /**
         * defaultValue and createdFrom are ignored here, while Room's Column keeps both as fields.
         */
        public a_2(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
            affinity = affinityOf(type == null ? "" : type.toUpperCase(Locale.US));
        }

        /** SQLite's rules for a declared type's affinity. */
        private static String affinityOf(String type) {
            if (type.contains("INT")) {
                return "INTEGER";
            }
            if (type.contains("CHAR") || type.contains("CLOB") || type.contains("TEXT")) {
                return "TEXT";
            }
            if (type.isEmpty() || type.contains("BLOB")) {
                return "BLOB";
            }
            if (type.contains("REAL") || type.contains("FLOA") || type.contains("DOUB")) {
                return "REAL";
            }
            return "NUMERIC";
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof a_2)) {
                return false;
            }
            a_2 other = (a_2) o;
            return name.equals(other.name) && affinity.equals(other.affinity) && notNull == other.notNull
                    && (primaryKeyPosition > 0) == (other.primaryKeyPosition > 0);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, affinity, notNull, primaryKeyPosition > 0);
        }

        @Override
        public String toString() {
            return name + " " + type + (notNull ? " NOT NULL" : "") + (primaryKeyPosition > 0 ? " PRIMARY KEY" : "");
        }
    }

    /** ForeignKey: none in this app's tables. */
    public static class b_2 {
    }

    /** Index: none in this app's tables. */
    public static class d_2 {
    }
}
