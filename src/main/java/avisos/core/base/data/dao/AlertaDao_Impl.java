/*
 * Runs hand-written SQL for AlertaDao against the database that __db returns from getDatabase().
 * insert binds the entity fields in column order, and getAll copies every row into a new entity,
 * closing the cursor however the read ends.
 */
package avisos.core.base.data.dao;

import android.database.Cursor;

import b.r.f_2;

import es.eldanix.GVA112.persistence.entity.AlertaEntity;

import java.util.ArrayList;
import java.util.List;

public final class AlertaDao_Impl implements AlertaDao {
  private final f_2 __db;

  public AlertaDao_Impl(f_2 __db) {
    this.__db = __db;
  }

  @Override
  public void insert(AlertaEntity value) {
    // nullif(?, 0) turns an id of 0 into NULL, leaving the id to the table's own rules, while any
    // other id is inserted as given. Under OR ABORT a constraint conflict undoes the statement and
    // execSQL throws. The array below must list the fields in exactly the order of the column
    // list.
    __db.getDatabase().execSQL("INSERT OR ABORT INTO `AlertaEntity` (`id`,`caseFolderId`,`titulo_es`,`titulo_va`,`descripcion_es`,`descripcion_va`,`tipo_Alerta`,`nivel_alerta`,`fecha_envio`,`ubicacion`,`radio`,`link`,`geoloc`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)",
            new Object[] {value.id, value.caseFolderId, value.titulo_es, value.titulo_va, value.descripcion_es, value.descripcion_va, value.tipo_Alerta, value.nivel_alerta, value.fecha_envio, value.ubicacion, value.radio, value.link, value.geoloc});
  }

  @Override
  public List<AlertaEntity> getAll() {
    final Cursor _cursor = __db.getDatabase().rawQuery("SELECT * FROM AlertaEntity ORDER BY id DESC", null);
    try {
      // getCount pre-sizes the list; an empty table gives an empty list, never null.
      final List<AlertaEntity> _result = new ArrayList<AlertaEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AlertaEntity _item = new AlertaEntity();
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, and the
        // finally block still closes the cursor.
        _item.id = _cursor.getInt(_cursor.getColumnIndexOrThrow("id"));
        _item.caseFolderId = _cursor.getString(_cursor.getColumnIndexOrThrow("caseFolderId"));
        _item.titulo_es = _cursor.getString(_cursor.getColumnIndexOrThrow("titulo_es"));
        _item.titulo_va = _cursor.getString(_cursor.getColumnIndexOrThrow("titulo_va"));
        _item.descripcion_es = _cursor.getString(_cursor.getColumnIndexOrThrow("descripcion_es"));
        _item.descripcion_va = _cursor.getString(_cursor.getColumnIndexOrThrow("descripcion_va"));
        _item.tipo_Alerta = _cursor.getString(_cursor.getColumnIndexOrThrow("tipo_Alerta"));
        _item.nivel_alerta = _cursor.getString(_cursor.getColumnIndexOrThrow("nivel_alerta"));
        _item.fecha_envio = _cursor.getString(_cursor.getColumnIndexOrThrow("fecha_envio"));
        _item.ubicacion = _cursor.getString(_cursor.getColumnIndexOrThrow("ubicacion"));
        _item.radio = _cursor.getString(_cursor.getColumnIndexOrThrow("radio"));
        _item.link = _cursor.getString(_cursor.getColumnIndexOrThrow("link"));
        _item.geoloc = _cursor.getString(_cursor.getColumnIndexOrThrow("geoloc"));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
