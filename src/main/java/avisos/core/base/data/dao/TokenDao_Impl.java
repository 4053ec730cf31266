/*
 * SQL for TokenDao on the database from __db.getDatabase(). getAll maps every row, in no set
 * order, into TokenEntity objects; insert adds a full row; update rewrites all other columns of
 * the row whose token matches.
 */
package avisos.core.base.data.dao;

import android.database.Cursor;

import b.r.f_2;

import es.eldanix.GVA112.persistence.entity.TokenEntity;

import java.util.ArrayList;
import java.util.List;

public final class TokenDao_Impl implements TokenDao {
  private final f_2 __db;

  public TokenDao_Impl(f_2 __db) {
    this.__db = __db;
  }

  @Override
  public List<TokenEntity> getAll() {
    final Cursor _cursor = __db.getDatabase().rawQuery("SELECT * FROM TokenEntity", null);
    try {
      // An empty table gives an empty list, and the cursor is closed in finally even when a column
      // lookup throws.
      final List<TokenEntity> _result = new ArrayList<TokenEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TokenEntity _item = new TokenEntity();
        _item.token = _cursor.getString(_cursor.getColumnIndexOrThrow("token"));
        _item.latitud = _cursor.getString(_cursor.getColumnIndexOrThrow("latitud"));
        _item.longitud = _cursor.getString(_cursor.getColumnIndexOrThrow("longitud"));
        _item.primerAcceso = _cursor.getString(_cursor.getColumnIndexOrThrow("primerAcceso"));
        _item.ultimoAcceso = _cursor.getString(_cursor.getColumnIndexOrThrow("ultimoAcceso"));
        _item.contadorApk = _cursor.getInt(_cursor.getColumnIndexOrThrow("contadorApk"));
        _item.contadorNotificaciones = _cursor.getInt(_cursor.getColumnIndexOrThrow("contadorNotificaciones"));
        _item.tipoDispositivo = _cursor.getString(_cursor.getColumnIndexOrThrow("tipoDispositivo"));
        _item.sistemaOperativo = _cursor.getString(_cursor.getColumnIndexOrThrow("sistemaOperativo"));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void insert(TokenEntity value) {
    // Values are bound in the same order as the column list; a constraint conflict under OR ABORT
    // makes execSQL throw.
    __db.getDatabase().execSQL("INSERT OR ABORT INTO `TokenEntity` (`token`,`latitud`,`longitud`,`primerAcceso`,`ultimoAcceso`,`contadorApk`,`contadorNotificaciones`,`tipoDispositivo`,`sistemaOperativo`) VALUES (?,?,?,?,?,?,?,?,?)",
            new Object[] {value.token, value.latitud, value.longitud, value.primerAcceso, value.ultimoAcceso, value.contadorApk, value.contadorNotificaciones, value.tipoDispositivo, value.sistemaOperativo});
  }

  @Override
  public void update(TokenEntity value) {
    // The token is bound last because it fills the WHERE placeholder after the eight SET values. A
    // token with no matching row changes nothing and raises no error, and null fields overwrite
    // the stored values.
    __db.getDatabase().execSQL("UPDATE OR ABORT `TokenEntity` SET `latitud` = ?,`longitud` = ?,`primerAcceso` = ?,`ultimoAcceso` = ?,`contadorApk` = ?,`contadorNotificaciones` = ?,`tipoDispositivo` = ?,`sistemaOperativo` = ? WHERE `token` = ?",
            new Object[] {value.latitud, value.longitud, value.primerAcceso, value.ultimoAcceso, value.contadorApk, value.contadorNotificaciones, value.tipoDispositivo, value.sistemaOperativo, value.token});
  }
}
