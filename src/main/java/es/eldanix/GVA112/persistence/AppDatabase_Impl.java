/*
 * Concrete database over two tables, AlertaEntity and TokenEntity. e wraps the given configuration
 * in a g_2 callback whose a runs the CREATE TABLE statements and writes the identity hash into
 * room_master_table, and whose b checks that each existing table has the expected columns. It then
 * asks config.a for the helper built from that callback. d names both tables, and the two DAO
 * getters each create their DAO lazily, once per database.
 */
package es.eldanix.GVA112.persistence;

import android.content.Context;

import b.r.e_2;
import b.r.g_2;

import avisos.core.base.data.dao.AlertaDao;
import avisos.core.base.data.dao.AlertaDao_Impl;
import avisos.core.base.data.dao.TokenDao;
import avisos.core.base.data.dao.TokenDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile so that the unlocked first read in alertaDao sees a DAO fully published by the locked
   * branch.
   */
  public volatile AlertaDao _alertaDao;

  public volatile TokenDao _tokenDao;

  @Override
  public b.t.a.c_2 e(b.r.a_2 config) {
    final g_2 _openCallback = new g_2(config, new g_2.a_2(2) {
      // IF NOT EXISTS makes each CREATE a no-op when the table is already there, so running a
      // again leaves existing rows in place. AlertaEntity rows get their id from AUTOINCREMENT.
      @Override
      public void a(b.t.a.b_2 _db) {
        ((b.t.a.f.a_2) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `AlertaEntity` (`id` INTEGER PRIMARY K"
                + "EY AUTOINCREMENT NOT NULL, `caseFolderId` TEXT NOT NULL, `titulo_es` TEXT, `t"
                + "itulo_va` TEXT, `descripcion_es` TEXT, `descripcion_va` TEXT, `tipo_Alerta` T"
                + "EXT, `nivel_alerta` TEXT, `fecha_envio` TEXT, `ubicacion` TEXT, `radio` TEXT, "
                + "`link` TEXT, `geoloc` TEXT)");
        b.t.a.f.a_2 __db = (b.t.a.f.a_2) _db;
        // TokenEntity is keyed by the token text itself, so a second row with the same token
        // breaks the primary key.
        __db.b.execSQL("CREATE TABLE IF NOT EXISTS `TokenEntity` (`token` TEXT NOT NULL, `latitud`"
                + " TEXT, `longitud` TEXT, `primerAcceso` TEXT, `ultimoAcceso` TEXT, `contadorAp"
                + "k` INTEGER NOT NULL, `contadorNotificaciones` INTEGER NOT NULL, `tipoDispositi"
                + "vo` TEXT, `sistemaOperativo` TEXT, PRIMARY KEY(`token`))");
        __db.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,ident"
                + "ity_hash TEXT)");
        // The same string is passed to the g_2 constructor below as the first of its two hash
        // arguments. INSERT OR REPLACE on the fixed id 42 keeps a single row however often this
        // runs.
        __db.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '"
                + "f9e9dfc905d3e46ba0a8638539ac4a7a')");
      }

      // Checks AlertaEntity before TokenEntity and returns a failure naming the table, with its
      // expected and found descriptions, at the first mismatch. Only when both tables match does
      // it return true with a null message.
      @Override
      public g_2.b_2 b(b.t.a.b_2 _db) {
        final HashMap<String, b.r.l.c_2.a_2> _columnsAlertaEntity = new HashMap<String, b.r.l.c_2.a_2>(13);
        // Each entry gives name, type, true where the CREATE statement says NOT NULL, and 1 in the
        // fourth slot for the primary-key column. The 13 entries match the 13 columns created in
        // a.
        _columnsAlertaEntity.put("id", new b.r.l.c_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsAlertaEntity.put("caseFolderId", new b.r.l.c_2.a_2("caseFolderId", "TEXT", true, 0, null, 1));
        _columnsAlertaEntity.put("titulo_es", new b.r.l.c_2.a_2("titulo_es", "TEXT", false, 0, null, 1));
        _columnsAlertaEntity.put("titulo_va", new b.r.l.c_2.a_2("titulo_va", "TEXT", false, 0, null, 1));
        _columnsAlertaEntity.put("descripcion_es", new b.r.l.c_2.a_2("descripcion_es", "TEXT", false, 0, null, 1));
        _columnsAlertaEntity.put("descripcion_va", new b.r.l.c_2.a_2("descripcion_va", "TEXT", false, 0, null, 1));
        _columnsAlertaEntity.put("tipo_Alerta", new b.r.l.c_2.a_2("tipo_Alerta", "TEXT", false, 0, null, 1));
        _columnsAlertaEntity.put("nivel_alerta", new b.r.l.c_2.a_2("nivel_alerta", "TEXT", false, 0, null, 1));
        _columnsAlertaEntity.put("fecha_envio", new b.r.l.c_2.a_2("fecha_envio", "TEXT", false, 0, null, 1));
        _columnsAlertaEntity.put("ubicacion", new b.r.l.c_2.a_2("ubicacion", "TEXT", false, 0, null, 1));
        _columnsAlertaEntity.put("radio", new b.r.l.c_2.a_2("radio", "TEXT", false, 0, null, 1));
        _columnsAlertaEntity.put("link", new b.r.l.c_2.a_2("link", "TEXT", false, 0, null, 1));
        _columnsAlertaEntity.put("geoloc", new b.r.l.c_2.a_2("geoloc", "TEXT", false, 0, null, 1));
        final HashSet<b.r.l.c_2.b_2> _foreignKeysAlertaEntity = new HashSet<b.r.l.c_2.b_2>(0);
        final HashSet<b.r.l.c_2.d_2> _indicesAlertaEntity = new HashSet<b.r.l.c_2.d_2>(0);
        final b.r.l.c_2 _infoAlertaEntity = new b.r.l.c_2("AlertaEntity", _columnsAlertaEntity, _foreignKeysAlertaEntity, _indicesAlertaEntity);
        final b.r.l.c_2 _existingAlertaEntity = b.r.l.c_2.a(_db, "AlertaEntity");
        if (! _infoAlertaEntity.equals(_existingAlertaEntity)) {
          return new g_2.b_2(false, "AlertaEntity(es.eldanix.GVA112.persistence.entity.AlertaEntity).\n"
                  + " Expected:\n" + _infoAlertaEntity + "\n"
                  + " Found:\n" + _existingAlertaEntity);
        }
        final HashMap<String, b.r.l.c_2.a_2> _columnsTokenEntity = new HashMap<String, b.r.l.c_2.a_2>(9);
        // token is NOT NULL and the only key column, and the two counters are the only other NOT
        // NULL columns. The 9 entries match the 9 created columns.
        _columnsTokenEntity.put("token", new b.r.l.c_2.a_2("token", "TEXT", true, 1, null, 1));
        _columnsTokenEntity.put("latitud", new b.r.l.c_2.a_2("latitud", "TEXT", false, 0, null, 1));
        _columnsTokenEntity.put("longitud", new b.r.l.c_2.a_2("longitud", "TEXT", false, 0, null, 1));
        _columnsTokenEntity.put("primerAcceso", new b.r.l.c_2.a_2("primerAcceso", "TEXT", false, 0, null, 1));
        _columnsTokenEntity.put("ultimoAcceso", new b.r.l.c_2.a_2("ultimoAcceso", "TEXT", false, 0, null, 1));
        _columnsTokenEntity.put("contadorApk", new b.r.l.c_2.a_2("contadorApk", "INTEGER", true, 0, null, 1));
        _columnsTokenEntity.put("contadorNotificaciones", new b.r.l.c_2.a_2("contadorNotificaciones", "INTEGER", true, 0, null, 1));
        _columnsTokenEntity.put("tipoDispositivo", new b.r.l.c_2.a_2("tipoDispositivo", "TEXT", false, 0, null, 1));
        _columnsTokenEntity.put("sistemaOperativo", new b.r.l.c_2.a_2("sistemaOperativo", "TEXT", false, 0, null, 1));
        final HashSet<b.r.l.c_2.b_2> _foreignKeysTokenEntity = new HashSet<b.r.l.c_2.b_2>(0);
        final HashSet<b.r.l.c_2.d_2> _indicesTokenEntity = new HashSet<b.r.l.c_2.d_2>(0);
        final b.r.l.c_2 _infoTokenEntity = new b.r.l.c_2("TokenEntity", _columnsTokenEntity, _foreignKeysTokenEntity, _indicesTokenEntity);
        final b.r.l.c_2 _existingTokenEntity = b.r.l.c_2.a(_db, "TokenEntity");
        if (! _infoTokenEntity.equals(_existingTokenEntity)) {
          return new g_2.b_2(false, "TokenEntity(es.eldanix.GVA112.persistence.entity.TokenEntity).\n"
                  + " Expected:\n" + _infoTokenEntity + "\n"
                  + " Found:\n" + _existingTokenEntity);
        }
        return new g_2.b_2(true, null);
      }
    }, "f9e9dfc905d3e46ba0a8638539ac4a7a", "251d3c07d6494207b93d126959fecfcc");
    final Context _context = config.b;
    final String _name = config.c;
    // A null context stops construction here with an IllegalArgumentException, before config.a is
    // asked for a helper.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final b.t.a.c_2.b_2 _sqliteConfig = new b.t.a.c_2.b_2(_context, _name, _openCallback);
    final b.t.a.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public e_2 d() {
    // No shadow tables and no views, so both maps stay empty. The table names passed are the two
    // created in a.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new e_2(this, _shadowTablesMap, _viewTables, "AlertaEntity","TokenEntity");
  }

  /**
   * Fast path without locking once the DAO exists. Otherwise the check is repeated under the lock,
   * so two threads racing here create only one AlertaDao_Impl.
   */
  @Override
  public AlertaDao alertaDao() {
    if (_alertaDao != null) {
      return _alertaDao;
    } else {
      synchronized(this) {
        if(_alertaDao == null) {
          _alertaDao = new AlertaDao_Impl(this);
        }
        return _alertaDao;
      }
    }
  }

  /**
   * Same double-checked scheme as alertaDao, on its own volatile field, so each DAO is created at
   * most once per database.
   */
  @Override
  public TokenDao tokenDao() {
    if (_tokenDao != null) {
      return _tokenDao;
    } else {
      synchronized(this) {
        if(_tokenDao == null) {
          _tokenDao = new TokenDao_Impl(this);
        }
        return _tokenDao;
      }
    }
  }
}
