/*
 * Data access for the stored device-token rows; the token value identifies the row that update
 * changes.
 */
package avisos.core.base.data.dao;

import es.eldanix.GVA112.persistence.entity.TokenEntity;

import java.util.List;

public interface TokenDao {
    List<TokenEntity> getAll();

    void insert(TokenEntity tokenEntity);

    void update(TokenEntity tokenEntity);
}
