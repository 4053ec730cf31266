// Stand-in for SupportSQLiteDatabase: the database Room's callbacks receive; b.t.a.f.a_2 is its form.
package b.t.a;

/**
 * Declares no methods, unlike SupportSQLiteDatabase, which offers execSQL, query and the rest.
 */
public interface b_2 {
}
