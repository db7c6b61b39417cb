package com.meltatec.feature.config.aglobellatu.data.cache;

import U1.g_2;
import U1.s_2;
import U1.u_2;

import Y1.h_2;

import androidx.room.InvalidationTracker;

import maintab.MainTabDao;
import maintab.MainTabDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database holding the single CacheMainTab table at schema version 1. It has no migrations.
 */
public final class CoreDatabaseImpl_Impl extends CoreDatabaseImpl {
  /**
   * volatile is needed for the unlocked first read in the double-checked getters.
   */
  private volatile MainTabDao mainTabDao;

  private volatile CoreCountDao coreCountDao;

  @Override
  protected h_2 k(final g_2 config) {
    // Schema version 1
    final u_2 _openHelper = new u_2(config, new u_2.b_2(1) {
      @Override
      public void a(final Y1.g_2 db) {
        // The key is a caller-supplied text id. Only defaultQuery may be null.
        db.N("CREATE TABLE IF NOT EXISTS `CacheMainTab` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `screenName` TEXT NOT NULL, `defaultQuery` TEXT, `selectedIcon` TEXT NOT NULL, `unselectedIcon` TEXT NOT NULL, `selectedColor` TEXT NOT NULL, `unselectedColor` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.N("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id with INSERT OR REPLACE keeps a single row, even when this runs again.
        db.N("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ecc38df65141b9e545501fdc8d8a89e6')");
      }

      @Override
      public void b(final Y1.g_2 db) {
        // Must drop every table created above, or a stale one would outlive the drop.
        db.N("DROP TABLE IF EXISTS `CacheMainTab`");
        final List<? extends s_2.b_2> _callbacks = CoreDatabaseImpl_Impl.this.h;
        if (_callbacks != null) {
          for (s_2.b_2 _callback : _callbacks) {
            _callback.b(db);
          }
        }
      }

      @Override
      public void c(final Y1.g_2 db) {
        final List<? extends s_2.b_2> _callbacks = CoreDatabaseImpl_Impl.this.h;
        if (_callbacks != null) {
          for (s_2.b_2 _callback : _callbacks) {
            _callback.a(db);
          }
        }
      }

      @Override
      public void d(final Y1.g_2 db) {
        // Set before A and the callbacks run, so work they reach through this instance sees the
        // new connection.
        CoreDatabaseImpl_Impl.this.a = db;
        CoreDatabaseImpl_Impl.this.A(db);
        final List<? extends s_2.b_2> _callbacks = CoreDatabaseImpl_Impl.this.h;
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

      @Override
      public u_2.c_2 g(final Y1.g_2 db) {
        final HashMap<String, W1.e_2.a_2> _columnsCacheMainTab = new HashMap<String, W1.e_2.a_2>(8);
        // Not-null flags mirror NOT NULL in the CREATE statement. id alone has key position 1.
        _columnsCacheMainTab.put("id", new W1.e_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsCacheMainTab.put("name", new W1.e_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsCacheMainTab.put("screenName", new W1.e_2.a_2("screenName", "TEXT", true, 0, null, 1));
        _columnsCacheMainTab.put("defaultQuery", new W1.e_2.a_2("defaultQuery", "TEXT", false, 0, null, 1));
        _columnsCacheMainTab.put("selectedIcon", new W1.e_2.a_2("selectedIcon", "TEXT", true, 0, null, 1));
        _columnsCacheMainTab.put("unselectedIcon", new W1.e_2.a_2("unselectedIcon", "TEXT", true, 0, null, 1));
        _columnsCacheMainTab.put("selectedColor", new W1.e_2.a_2("selectedColor", "TEXT", true, 0, null, 1));
        _columnsCacheMainTab.put("unselectedColor", new W1.e_2.a_2("unselectedColor", "TEXT", true, 0, null, 1));
        final HashSet<W1.e_2.c_2> _foreignKeysCacheMainTab = new HashSet<W1.e_2.c_2>(0);
        final HashSet<W1.e_2.e_3> _indicesCacheMainTab = new HashSet<W1.e_2.e_3>(0);
        final W1.e_2 _infoCacheMainTab = new W1.e_2("CacheMainTab", _columnsCacheMainTab, _foreignKeysCacheMainTab, _indicesCacheMainTab);
        final W1.e_2 _existingCacheMainTab = W1.e_2.a(db, "CacheMainTab");
        if (!_infoCacheMainTab.equals(_existingCacheMainTab)) {
          return new u_2.c_2(false, "CacheMainTab(com.meltatec.feature.config.aglobellatu.data.cache.CacheMainTab).\n"
                  + " Expected:\n" + _infoCacheMainTab + "\n"
                  + " Found:\n" + _existingCacheMainTab);
        }
        return new u_2.c_2(true, null);
      }
    }, "ecc38df65141b9e545501fdc8d8a89e6", "4444983351ddf449a3676cea1645e8df");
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
    _typeConvertersMap.put(MainTabDao.class, MainTabDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CoreCountDao.class, CoreCountDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  protected CoreCountDao getCoreCountDao() {
    if (this.coreCountDao != null) {
      return this.coreCountDao;
    } else {
      synchronized(this) {
        if(this.coreCountDao == null) {
          this.coreCountDao = new CoreCountDaoImpl(this);
        }
        return this.coreCountDao;
      }
    }
  }

  @Override
  public MainTabDao getMainTabDao() {
    if (this.mainTabDao != null) {
      return this.mainTabDao;
    } else {
      synchronized(this) {
        if(this.mainTabDao == null) {
          this.mainTabDao = new MainTabDaoImpl(this);
        }
        return this.mainTabDao;
      }
    }
  }

  @Override
  protected InvalidationTracker j() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CacheMainTab");
  }
}
