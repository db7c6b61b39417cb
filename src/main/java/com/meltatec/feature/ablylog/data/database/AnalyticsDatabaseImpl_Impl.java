/*
 * Room database implementation for four tables: a deactivation table keyed by id, an event log
 * whose ids come from AUTOINCREMENT, and two key-value tables, one holding integer values and one
 * holding text values. createOpenHelper builds a version-1 RoomOpenHelper whose delegate creates,
 * drops, validates and opens the schema, then passes it to the configured SQLite helper factory.
 * The two DAO getters create their instances lazily against this database and cache them in
 * volatile fields. The four table names are written out separately in createAllTables,
 * dropAllTables, onValidateSchema and createInvalidationTracker, so all four places must change
 * together.
 */
package com.meltatec.feature.ablylog.data.database;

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

import app.logging.cache.CacheLoggingDaoImpl;
import app.logging.cache.CacheStoreBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AnalyticsDatabaseImpl_Impl extends AnalyticsDatabaseImpl {
  /**
   * Lazily created DAO for the logging tables. It is volatile so that getCacheLoggingDao can
   * return it without taking the lock once it has been set.
   */
  private volatile CacheStoreBase cacheLoggingDao;

  /**
   * Lazily created count DAO, read by getAnalyticsCountDao on the same unlocked fast path.
   */
  private volatile AnalyticsCountDao analyticsCountDao;

  /**
   * RoomOpenHelper compares the identity hash stored in room_master_table with the first hash
   * argument to decide whether the file on disk has the expected schema. The delegate supplies the
   * SQL for each open, create, migrate and validate step.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Schema version 1
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      // The column definitions here describe a fresh install. Any change must be made in
      // onValidateSchema as well, or validation will report a mismatch. IF NOT EXISTS keeps a
      // table that is already present from causing an error.
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `AblylogDeactivation` (`lastEventTime` INTEGER NOT NULL, `lastEventScreen` TEXT, `lastEventSession` TEXT NOT NULL, `closedAt` INTEGER, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT means the ids of deleted rows are not reused. ablyOnlyLog is the only
        // nullable column in this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CacheLogging` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `occurredAt` INTEGER NOT NULL, `common` TEXT NOT NULL, `analytics` TEXT NOT NULL, `ablyOnlyLog` TEXT)");
        // Each key appears at most once. The value is nullable, so a key can be stored with no
        // value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CacheLoggingLongStore` (`key` TEXT NOT NULL, `value` INTEGER, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CacheLoggingStringStore` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id with INSERT OR REPLACE keeps exactly one row, even if this runs again. The
        // hash must match the first one passed to RoomOpenHelper below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '464f057dd74dced89707898c6c1cafb6')");
      }

      // Used by destructive migration. It drops the four entity tables and leaves
      // room_master_table in place.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `AblylogDeactivation`");
        db.execSQL("DROP TABLE IF EXISTS `CacheLogging`");
        db.execSQL("DROP TABLE IF EXISTS `CacheLoggingLongStore`");
        db.execSQL("DROP TABLE IF EXISTS `CacheLoggingStringStore`");
        // Callbacks are notified only after the drops, so any onDestructiveMigration handler sees
        // a database without these tables.
        final List<? extends RoomDatabase.Callback> _callbacks = AnalyticsDatabaseImpl_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Table creation has already happened in createAllTables, so this method only forwards the
      // event to the registered callbacks.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = AnalyticsDatabaseImpl_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The field is set before internalInitInvalidationTracker and the callbacks run, so
        // anything they reach through this instance sees the newly opened connection.
        AnalyticsDatabaseImpl_Impl.this.mDatabase = db;
        AnalyticsDatabaseImpl_Impl.this.internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = AnalyticsDatabaseImpl_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
      }

      // For each table, this builds the expected TableInfo and compares it with what
      // TableInfo.read finds on disk. It returns at the first mismatch, with both descriptions in
      // the message, and reports success only when all four tables match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsAblylogDeactivation = new HashMap<String, TableInfo.Column>(5);
        // Arguments are name, declared type, not-null, position in the primary key (0 when the
        // column is not part of it) and default value. For example, id below has position 1 as the
        // only key column, and lastEventScreen has not-null false because its CREATE statement has
        // no NOT NULL.
        _columnsAblylogDeactivation.put("lastEventTime", new TableInfo.Column("lastEventTime", "INTEGER", true, 0, null, 1));
        _columnsAblylogDeactivation.put("lastEventScreen", new TableInfo.Column("lastEventScreen", "TEXT", false, 0, null, 1));
        _columnsAblylogDeactivation.put("lastEventSession", new TableInfo.Column("lastEventSession", "TEXT", true, 0, null, 1));
        _columnsAblylogDeactivation.put("closedAt", new TableInfo.Column("closedAt", "INTEGER", false, 0, null, 1));
        _columnsAblylogDeactivation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // No foreign keys or indices are declared, so the tables on disk must have none for the
        // comparison to succeed.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAblylogDeactivation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAblylogDeactivation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAblylogDeactivation = new TableInfo("AblylogDeactivation", _columnsAblylogDeactivation, _foreignKeysAblylogDeactivation, _indicesAblylogDeactivation);
        final TableInfo _existingAblylogDeactivation = TableInfo.read(db, "AblylogDeactivation");
        if (!_infoAblylogDeactivation.equals(_existingAblylogDeactivation)) {
          // The Expected and Found dumps in this message show which column or constraint differs.
          return new RoomOpenHelper.ValidationResult(false, "AblylogDeactivation(com.meltatec.feature.ablylog.data.database.AblylogDeactivation).\n"
                  + " Expected:\n" + _infoAblylogDeactivation + "\n"
                  + " Found:\n" + _existingAblylogDeactivation);
        }
        final HashMap<String, TableInfo.Column> _columnsCacheLogging = new HashMap<String, TableInfo.Column>(5);
        _columnsCacheLogging.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCacheLogging.put("occurredAt", new TableInfo.Column("occurredAt", "INTEGER", true, 0, null, 1));
        _columnsCacheLogging.put("common", new TableInfo.Column("common", "TEXT", true, 0, null, 1));
        _columnsCacheLogging.put("analytics", new TableInfo.Column("analytics", "TEXT", true, 0, null, 1));
        _columnsCacheLogging.put("ablyOnlyLog", new TableInfo.Column("ablyOnlyLog", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheLogging = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheLogging = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheLogging = new TableInfo("CacheLogging", _columnsCacheLogging, _foreignKeysCacheLogging, _indicesCacheLogging);
        final TableInfo _existingCacheLogging = TableInfo.read(db, "CacheLogging");
        if (!_infoCacheLogging.equals(_existingCacheLogging)) {
          return new RoomOpenHelper.ValidationResult(false, "CacheLogging(com.meltatec.feature.ablylog.data.database.CacheLogging).\n"
                  + " Expected:\n" + _infoCacheLogging + "\n"
                  + " Found:\n" + _existingCacheLogging);
        }
        final HashMap<String, TableInfo.Column> _columnsCacheLoggingLongStore = new HashMap<String, TableInfo.Column>(2);
        _columnsCacheLoggingLongStore.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
        _columnsCacheLoggingLongStore.put("value", new TableInfo.Column("value", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheLoggingLongStore = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheLoggingLongStore = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheLoggingLongStore = new TableInfo("CacheLoggingLongStore", _columnsCacheLoggingLongStore, _foreignKeysCacheLoggingLongStore, _indicesCacheLoggingLongStore);
        final TableInfo _existingCacheLoggingLongStore = TableInfo.read(db, "CacheLoggingLongStore");
        if (!_infoCacheLoggingLongStore.equals(_existingCacheLoggingLongStore)) {
          return new RoomOpenHelper.ValidationResult(false, "CacheLoggingLongStore(com.meltatec.feature.ablylog.data.database.CacheLoggingLongStore).\n"
                  + " Expected:\n" + _infoCacheLoggingLongStore + "\n"
                  + " Found:\n" + _existingCacheLoggingLongStore);
        }
        final HashMap<String, TableInfo.Column> _columnsCacheLoggingStringStore = new HashMap<String, TableInfo.Column>(2);
        _columnsCacheLoggingStringStore.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
        _columnsCacheLoggingStringStore.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheLoggingStringStore = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheLoggingStringStore = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheLoggingStringStore = new TableInfo("CacheLoggingStringStore", _columnsCacheLoggingStringStore, _foreignKeysCacheLoggingStringStore, _indicesCacheLoggingStringStore);
        final TableInfo _existingCacheLoggingStringStore = TableInfo.read(db, "CacheLoggingStringStore");
        if (!_infoCacheLoggingStringStore.equals(_existingCacheLoggingStringStore)) {
          return new RoomOpenHelper.ValidationResult(false, "CacheLoggingStringStore(com.meltatec.feature.ablylog.data.database.CacheLoggingStringStore).\n"
                  + " Expected:\n" + _infoCacheLoggingStringStore + "\n"
                  + " Found:\n" + _existingCacheLoggingStringStore);
        }
        // Reached only when all four tables matched their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "464f057dd74dced89707898c6c1cafb6", "065b82ead6c159cd62c2344dbf8322fc");
    // Uses the configured database name and installs this RoomOpenHelper as the callback, so the
    // factory's helper sends its lifecycle events through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openHelper).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * No automatic migrations are defined. The spec map is ignored and a new empty list is returned.
   */
  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  /**
   * Empty because there are no automatic migrations that need specs.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each DAO class to the converter classes it needs. The count DAO contributes an empty
   * list.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CacheStoreBase.class, CacheLoggingDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AnalyticsCountDao.class, AnalyticsCountDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Double-checked lazy initialisation. The unlocked read handles the usual case, and the second
   * null check inside the lock stops two threads that both saw null from creating two instances.
   * Both getters lock on this, so their creation steps run one at a time.
   */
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

  /**
   * Uses the same double-checked pattern, and the same monitor, as getAnalyticsCountDao.
   */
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

  /**
   * Names the tables whose writes can notify observers, so a table left out of this list would
   * never trigger invalidation. The empty maps mean there are no shadow tables and no views.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AblylogDeactivation","CacheLogging","CacheLoggingLongStore","CacheLoggingStringStore");
  }
}
