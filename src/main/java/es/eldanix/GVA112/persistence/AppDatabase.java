/*
 * Keeps one process-wide database, built by AppDatabase_Impl over the file avisos.db, and declares
 * the two DAO getters that the implementation fills in.
 */
package es.eldanix.GVA112.persistence;

import android.content.Context;

import b.r.f_2;

import avisos.core.base.data.dao.AlertaDao;
import avisos.core.base.data.dao.TokenDao;

public abstract class AppDatabase extends f_2 {
    /**
     * The one database of the process, created on first use and shared.
     */
    public static AppDatabase instance;

    /**
     * Synchronized, so concurrent first calls build only one database. The application context is
     * used, so the database does not hold on to whichever Activity called first.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            AppDatabase database = new AppDatabase_Impl();
            database.init(new b.r.a_2(context.getApplicationContext(), "avisos.db", new b.t.a.f.OpenHelperFactory()));
            instance = database;
        }
        return instance;
    }

    public abstract AlertaDao alertaDao();

    public abstract TokenDao tokenDao();

}
