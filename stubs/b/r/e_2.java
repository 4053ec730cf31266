// Stand-in for Room's InvalidationTracker: keeps the names of the database's tables.
package b.r;

import java.util.Map;
import java.util.Set;

public class e_2 {
    public final String[] tableNames;

    public e_2(f_2 database, Map<String, String> shadowTables, Map<String, Set<String>> viewTables, String... tableNames) {
        // The other arguments are ignored; the library keeps and uses them.
        this.tableNames = tableNames;
    }
}
