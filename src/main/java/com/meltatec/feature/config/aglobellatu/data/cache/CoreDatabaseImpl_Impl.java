/*
 * Room database implementation holding a single table, CacheMainTab, which has a text id as its
 * primary key and seven further text columns. createOpenHelper builds a version-1 RoomOpenHelper
 * whose delegate creates, drops, validates and opens that table, then passes it to the configured
 * SQLite helper factory. Two DAOs are created lazily against this database and cached in volatile
 * fields behind double-checked locking. The table definition in createAllTables and the expected
 * TableInfo in onValidateSchema must stay in step, or validation will fail.
 */
package com.meltatec.feature.config.aglobellatu.data.cache;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import maintab.MainTabDao;
import maintab.MainTabDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CoreDatabaseImpl_Impl extends CoreDatabaseImpl {
  /**
   * Volatile, so that getMainTabDao can return it without locking once it has been set.
   */
  private volatile MainTabDao mainTabDao;

  private volatile CoreCountDao coreCountDao;

  /**
   * RoomOpenHelper checks the identity hash stored in room_master_table against the first hash
   * argument to decide whether the file on disk has the expected schema.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Schema version 1
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // The id is a TEXT primary key, so rows are identified by strings supplied by the caller
        // rather than generated ids. defaultQuery is the only nullable column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CacheMainTab` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `screenName` TEXT NOT NULL, `defaultQuery` TEXT, `selectedIcon` TEXT NOT NULL, `unselectedIcon` TEXT NOT NULL, `selectedColor` TEXT NOT NULL, `unselectedColor` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id with INSERT OR REPLACE keeps exactly one row in room_master_table. The hash
        // here must equal the first hash argument passed to RoomOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ecc38df65141b9e545501fdc8d8a89e6')");
      }

      // Drops only the entity table, then notifies callbacks that a destructive migration has
      // happened.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `CacheMainTab`");
        final List<? extends RoomDatabase.Callback> _callbacks = CoreDatabaseImpl_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // createAllTables has already built the schema, so this method only forwards the event to
      // the callbacks.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = CoreDatabaseImpl_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker and the callbacks run, so anything they
        // reach through this instance uses the connection that was just opened.
        CoreDatabaseImpl_Impl.this.mDatabase = db;
        CoreDatabaseImpl_Impl.this.internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = CoreDatabaseImpl_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes FTS sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      // Compares the expected CacheMainTab definition with the one TableInfo.read returns, and
      // reports the first difference together with both dumps.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsCacheMainTab = new HashMap<String, TableInfo.Column>(8);
        // Arguments are name, type, not-null, position in the primary key and default value. id is
        // the only key column, at position 1, and every other column has position 0.
        _columnsCacheMainTab.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsCacheMainTab.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsCacheMainTab.put("screenName", new TableInfo.Column("screenName", "TEXT", true, 0, null, 1));
        _columnsCacheMainTab.put("defaultQuery", new TableInfo.Column("defaultQuery", "TEXT", false, 0, null, 1));
        _columnsCacheMainTab.put("selectedIcon", new TableInfo.Column("selectedIcon", "TEXT", true, 0, null, 1));
        _columnsCacheMainTab.put("unselectedIcon", new TableInfo.Column("unselectedIcon", "TEXT", true, 0, null, 1));
        _columnsCacheMainTab.put("selectedColor", new TableInfo.Column("selectedColor", "TEXT", true, 0, null, 1));
        _columnsCacheMainTab.put("unselectedColor", new TableInfo.Column("unselectedColor", "TEXT", true, 0, null, 1));
        // The table has no foreign keys or indices, so any that exist on disk make the comparison
        // fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheMainTab = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheMainTab = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheMainTab = new TableInfo("CacheMainTab", _columnsCacheMainTab, _foreignKeysCacheMainTab, _indicesCacheMainTab);
        final TableInfo _existingCacheMainTab = TableInfo.read(db, "CacheMainTab");
        if (!_infoCacheMainTab.equals(_existingCacheMainTab)) {
          return new RoomOpenHelper.ValidationResult(false, "CacheMainTab(com.meltatec.feature.config.aglobellatu.data.cache.CacheMainTab).\n"
                  + " Expected:\n" + _infoCacheMainTab + "\n"
                  + " Found:\n" + _existingCacheMainTab);
        }
        // Reached only when the table on disk matches its expected definition exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ecc38df65141b9e545501fdc8d8a89e6", "4444983351ddf449a3676cea1645e8df");
    // Uses the configured name and installs this RoomOpenHelper as the callback, so the factory's
    // helper sends its lifecycle events through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openHelper).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * No automatic migrations are defined, so the spec map is ignored.
   */
  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each DAO class to the converters it needs. CoreCountDaoImpl's list is empty.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MainTabDao.class, MainTabDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CoreCountDao.class, CoreCountDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * The unlocked read handles the usual case. The recheck inside the lock prevents two instances
   * when threads race on the first call.
   */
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

  /**
   * Uses the same double-checked pattern as getCoreCountDao and locks on the same monitor.
   */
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

  /**
   * CacheMainTab is the only table observed for changes. The empty maps mean there are no shadow
   * tables and no views.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CacheMainTab");
  }
}
