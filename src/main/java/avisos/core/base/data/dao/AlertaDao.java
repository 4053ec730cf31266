/*
 * Data access for stored alerts: add one alert or read them all, with AlertaDao_Impl running the
 * SQL.
 */
package avisos.core.base.data.dao;

import es.eldanix.GVA112.persistence.entity.AlertaEntity;

import java.util.List;

public interface AlertaDao {
    /**
     * Adds one alert row; in AlertaDao_Impl an id of 0 is stored as NULL.
     */
    void insert(AlertaEntity alertaEntity);

    /**
     * @return every alert, newest first.
     */
    List<AlertaEntity> getAll();
}
