package es.eldanix.GVA112.persistence;

import b.r.f_2;

import avisos.core.base.data.dao.AlertaDao;
import avisos.core.base.data.dao.TokenDao;

/**
 * Declares the two DAOs, which AppDatabase_Impl hands out as one instance each per database.
 */
public abstract class AppDatabase extends f_2 {
    public abstract AlertaDao alertaDao();

    public abstract TokenDao tokenDao();

}
