package com.meltatec.feature.ablylog.data.database;

import U1.g_2;
import U1.s_2;
import U1.u_2;

import Y1.h_2;

import androidx.room.InvalidationTracker;

import app.logging.cache.CacheLoggingDaoImpl;
import app.logging.cache.CacheStoreBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database with four tables at schema version 1. It registers no migrations, so any schema
 * change needs a new version together with a migration or a destructive fallback.
 */
public final class AnalyticsDatabaseImpl_Impl extends AnalyticsDatabaseImpl {
  /**
   * The DAO fields are volatile so that the unlocked read in each getter sees a fully built
   * instance published by another thread.
   */
  private volatile CacheStoreBase cacheLoggingDao;

  private volatile AnalyticsCountDao analyticsCountDao;

  @Override
  protected h_2 k(final g_2 config) {
    // Schema version 1
    final u_2 _openHelper = new u_2(config, new u_2.b_2(1) {
      @Override
      public void a(final Y1.g_2 db) {
        // The id column has no AUTOINCREMENT, so the caller must supply it, and inserting an
        // existing id hits the primary-key constraint.
        db.N("CREATE TABLE IF NOT EXISTS `AblylogDeactivation` (`lastEventTime` INTEGER NOT NULL, `lastEventScreen` TEXT, `lastEventSession` TEXT NOT NULL, `closedAt` INTEGER, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // With AUTOINCREMENT, SQLite never hands out the id of a deleted row again, so ids keep
        // rising across deletes. ablyOnlyLog is the only nullable column here.
        db.N("CREATE TABLE IF NOT EXISTS `CacheLogging` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `occurredAt` INTEGER NOT NULL, `common` TEXT NOT NULL, `analytics` TEXT NOT NULL, `ablyOnlyLog` TEXT)");
        db.N("CREATE TABLE IF NOT EXISTS `CacheLoggingLongStore` (`key` TEXT NOT NULL, `value` INTEGER, PRIMARY KEY(`key`))");
        db.N("CREATE TABLE IF NOT EXISTS `CacheLoggingStringStore` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
        db.N("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id with INSERT OR REPLACE keeps exactly one row, even if this runs again. The
        // hash must match the first one passed to u_2 below.
        db.N("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '464f057dd74dced89707898c6c1cafb6')");
      }

      @Override
      public void b(final Y1.g_2 db) {
        // These must name every table created above, or a stale table survives the drop and is
        // then skipped by CREATE TABLE IF NOT EXISTS.
        db.N("DROP TABLE IF EXISTS `AblylogDeactivation`");
        db.N("DROP TABLE IF EXISTS `CacheLogging`");
        db.N("DROP TABLE IF EXISTS `CacheLoggingLongStore`");
        db.N("DROP TABLE IF EXISTS `CacheLoggingStringStore`");
        // A null callback list is skipped rather than iterated. The same guard appears in each
        // hook below.
        final List<? extends s_2.b_2> _callbacks = AnalyticsDatabaseImpl_Impl.this.h;
        if (_callbacks != null) {
          for (s_2.b_2 _callback : _callbacks) {
            _callback.b(db);
          }
        }
      }

      @Override
      public void c(final Y1.g_2 db) {
        final List<? extends s_2.b_2> _callbacks = AnalyticsDatabaseImpl_Impl.this.h;
        if (_callbacks != null) {
          for (s_2.b_2 _callback : _callbacks) {
            _callback.a(db);
          }
        }
      }

      @Override
      public void d(final Y1.g_2 db) {
        // The field is set before A and the callbacks run, so anything they reach through this
        // instance sees the newly opened connection.
        AnalyticsDatabaseImpl_Impl.this.a = db;
        AnalyticsDatabaseImpl_Impl.this.A(db);
        final List<? extends s_2.b_2> _callbacks = AnalyticsDatabaseImpl_Impl.this.h;
        if (_callbacks != null) {
          for (s_2.b_2 _callback : _callbacks) {
            _callback.c(db);
          }
        }
      }

      @Override
      public void f(final Y1.g_2 db) {
        W1.b_2.b(db);
      }

      @Override
      public void e(final Y1.g_2 db) {
      }

      // Compares each expected table against the table as it exists in db. It returns failure with
      // an Expected/Found message at the first mismatch, and later tables are not checked then.
      @Override
      public u_2.c_2 g(final Y1.g_2 db) {
        final HashMap<String, W1.e_2.a_2> _columnsAblylogDeactivation = new HashMap<String, W1.e_2.a_2>(5);
        // Arguments are name, type, not-null flag, primary-key position and default value. For
        // example, lastEventTime is NOT NULL and not a key, giving true and 0.
        _columnsAblylogDeactivation.put("lastEventTime", new W1.e_2.a_2("lastEventTime", "INTEGER", true, 0, null, 1));
        _columnsAblylogDeactivation.put("lastEventScreen", new W1.e_2.a_2("lastEventScreen", "TEXT", false, 0, null, 1));
        _columnsAblylogDeactivation.put("lastEventSession", new W1.e_2.a_2("lastEventSession", "TEXT", true, 0, null, 1));
        _columnsAblylogDeactivation.put("closedAt", new W1.e_2.a_2("closedAt", "INTEGER", false, 0, null, 1));
        // id gets position 1 because it is the sole PRIMARY KEY. Every other column gets 0.
        _columnsAblylogDeactivation.put("id", new W1.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<W1.e_2.c_2> _foreignKeysAblylogDeactivation = new HashSet<W1.e_2.c_2>(0);
        final HashSet<W1.e_2.e_3> _indicesAblylogDeactivation = new HashSet<W1.e_2.e_3>(0);
        final W1.e_2 _infoAblylogDeactivation = new W1.e_2("AblylogDeactivation", _columnsAblylogDeactivation, _foreignKeysAblylogDeactivation, _indicesAblylogDeactivation);
        final W1.e_2 _existingAblylogDeactivation = W1.e_2.a(db, "AblylogDeactivation");
        if (!_infoAblylogDeactivation.equals(_existingAblylogDeactivation)) {
          return new u_2.c_2(false, "AblylogDeactivation(com.meltatec.feature.ablylog.data.database.AblylogDeactivation).\n"
                  + " Expected:\n" + _infoAblylogDeactivation + "\n"
                  + " Found:\n" + _existingAblylogDeactivation);
        }
        final HashMap<String, W1.e_2.a_2> _columnsCacheLogging = new HashMap<String, W1.e_2.a_2>(5);
        // An AUTOINCREMENT key is still described as INTEGER, not null, at position 1.
        _columnsCacheLogging.put("id", new W1.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCacheLogging.put("occurredAt", new W1.e_2.a_2("occurredAt", "INTEGER", true, 0, null, 1));
        _columnsCacheLogging.put("common", new W1.e_2.a_2("common", "TEXT", true, 0, null, 1));
        _columnsCacheLogging.put("analytics", new W1.e_2.a_2("analytics", "TEXT", true, 0, null, 1));
        _columnsCacheLogging.put("ablyOnlyLog", new W1.e_2.a_2("ablyOnlyLog", "TEXT", false, 0, null, 1));
        final HashSet<W1.e_2.c_2> _foreignKeysCacheLogging = new HashSet<W1.e_2.c_2>(0);
        final HashSet<W1.e_2.e_3> _indicesCacheLogging = new HashSet<W1.e_2.e_3>(0);
        final W1.e_2 _infoCacheLogging = new W1.e_2("CacheLogging", _columnsCacheLogging, _foreignKeysCacheLogging, _indicesCacheLogging);
        final W1.e_2 _existingCacheLogging = W1.e_2.a(db, "CacheLogging");
        if (!_infoCacheLogging.equals(_existingCacheLogging)) {
          return new u_2.c_2(false, "CacheLogging(com.meltatec.feature.ablylog.data.database.CacheLogging).\n"
                  + " Expected:\n" + _infoCacheLogging + "\n"
                  + " Found:\n" + _existingCacheLogging);
        }
        final HashMap<String, W1.e_2.a_2> _columnsCacheLoggingLongStore = new HashMap<String, W1.e_2.a_2>(2);
        _columnsCacheLoggingLongStore.put("key", new W1.e_2.a_2("key", "TEXT", true, 1, null, 1));
        _columnsCacheLoggingLongStore.put("value", new W1.e_2.a_2("value", "INTEGER", false, 0, null, 1));
        final HashSet<W1.e_2.c_2> _foreignKeysCacheLoggingLongStore = new HashSet<W1.e_2.c_2>(0);
        final HashSet<W1.e_2.e_3> _indicesCacheLoggingLongStore = new HashSet<W1.e_2.e_3>(0);
        final W1.e_2 _infoCacheLoggingLongStore = new W1.e_2("CacheLoggingLongStore", _columnsCacheLoggingLongStore, _foreignKeysCacheLoggingLongStore, _indicesCacheLoggingLongStore);
        final W1.e_2 _existingCacheLoggingLongStore = W1.e_2.a(db, "CacheLoggingLongStore");
        if (!_infoCacheLoggingLongStore.equals(_existingCacheLoggingLongStore)) {
          return new u_2.c_2(false, "CacheLoggingLongStore(com.meltatec.feature.ablylog.data.database.CacheLoggingLongStore).\n"
                  + " Expected:\n" + _infoCacheLoggingLongStore + "\n"
                  + " Found:\n" + _existingCacheLoggingLongStore);
        }
        final HashMap<String, W1.e_2.a_2> _columnsCacheLoggingStringStore = new HashMap<String, W1.e_2.a_2>(2);
        _columnsCacheLoggingStringStore.put("key", new W1.e_2.a_2("key", "TEXT", true, 1, null, 1));
        _columnsCacheLoggingStringStore.put("value", new W1.e_2.a_2("value", "TEXT", false, 0, null, 1));
        final HashSet<W1.e_2.c_2> _foreignKeysCacheLoggingStringStore = new HashSet<W1.e_2.c_2>(0);
        final HashSet<W1.e_2.e_3> _indicesCacheLoggingStringStore = new HashSet<W1.e_2.e_3>(0);
        final W1.e_2 _infoCacheLoggingStringStore = new W1.e_2("CacheLoggingStringStore", _columnsCacheLoggingStringStore, _foreignKeysCacheLoggingStringStore, _indicesCacheLoggingStringStore);
        final W1.e_2 _existingCacheLoggingStringStore = W1.e_2.a(db, "CacheLoggingStringStore");
        if (!_infoCacheLoggingStringStore.equals(_existingCacheLoggingStringStore)) {
          return new u_2.c_2(false, "CacheLoggingStringStore(com.meltatec.feature.ablylog.data.database.CacheLoggingStringStore).\n"
                  + " Expected:\n" + _infoCacheLoggingStringStore + "\n"
                  + " Found:\n" + _existingCacheLoggingStringStore);
        }
        // Reached only when all four tables match.
        return new u_2.c_2(true, null);
      }
    }, "464f057dd74dced89707898c6c1cafb6", "065b82ead6c159cd62c2344dbf8322fc");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a).d(config.b).c(_openHelper).b();
    final h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<V1.b_2> m(final Map<Class<? extends V1.a_2>, V1.a_2> autoMigrationSpecs) {
    return new ArrayList<V1.b_2>();
  }

  @Override
  public Set<Class<? extends V1.a_2>> s() {
    final HashSet<Class<? extends V1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends V1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> t() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CacheStoreBase.class, CacheLoggingDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AnalyticsCountDao.class, AnalyticsCountDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  protected AnalyticsCountDao getAnalyticsCountDao() {
    if (this.analyticsCountDao != null) {
      return this.analyticsCountDao;
    } else {
      synchronized(this) {
        if(this.analyticsCountDao == null) {
          this.analyticsCountDao = new AnalyticsCountDaoImpl(this);
        }
        return this.analyticsCountDao;
      }
    }
  }

  @Override
  public CacheStoreBase getCacheLoggingDao() {
    if (this.cacheLoggingDao != null) {
      return this.cacheLoggingDao;
    } else {
      synchronized(this) {
        if(this.cacheLoggingDao == null) {
          this.cacheLoggingDao = new CacheLoggingDaoImpl(this);
        }
        return this.cacheLoggingDao;
      }
    }
  }

  @Override
  protected InvalidationTracker j() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AblylogDeactivation","CacheLogging","CacheLoggingLongStore","CacheLoggingStringStore");
  }
}
