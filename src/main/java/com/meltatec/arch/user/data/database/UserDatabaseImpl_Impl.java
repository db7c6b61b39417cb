/*
 * Implements the Room database behind UserDatabaseImpl. It hands out its two DAOs, builds the
 * SQLite open helper and names the tables Room watches for changes. The open helper's delegate
 * creates the single CacheUser table at schema version 1, drops it on destructive migration, and
 * records the open database and starts the invalidation tracker on open. It also checks the
 * on-disk CacheUser layout against a column map built in code. Both DAOs are created lazily, once
 * per database, under the database's own monitor, and each is declared with the converters its own
 * static method reports. No auto-migrations or auto-migration specs are declared.
 */
package com.meltatec.arch.user.data.database;

import androidx.room.InvalidationTracker;

import app.cache.dao.CacheUserDao;
import app.cache.dao.CacheUserDaoBase;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserDatabaseImpl_Impl extends UserDatabaseImpl {
  /**
   * Holds the cached DAO. It is volatile so that the unlocked fast-path read in userDao() sees an
   * instance that was fully built under the lock.
   */
  private volatile CacheUserDaoBase _cacheUserDao;

  /**
   * Holds the cached connection-check DAO, under the same volatile, lock-on-first-use rule as
   * _cacheUserDao.
   */
  private volatile ConnectionCheckDaoBase _connectionCheckDao;

  @Override
  protected ConnectionCheckDaoBase connectionCheckDao() {
    // Fast path: once the field is set, it is returned without locking. Nothing in this class ever
    // resets it.
    if (_connectionCheckDao != null) {
      return _connectionCheckDao;
    } else {
      // Locks on the database instance itself. The second null check inside stops two threads that
      // both missed the fast path from creating two DAOs.
      synchronized(this) {
        if(_connectionCheckDao == null) {
          // Passes this database to the DAO, which runs its SELECT through it.
          _connectionCheckDao = new ConnectionCheckDao(this);
        }
        return _connectionCheckDao;
      }
    }
  }

  @Override
  public CacheUserDaoBase userDao() {
    if (_cacheUserDao != null) {
      return _cacheUserDao;
    } else {
      // Uses the same double-checked pattern as connectionCheckDao(), sharing the database monitor
      // as its lock.
      synchronized(this) {
        if(_cacheUserDao == null) {
          // Passes this database to the DAO constructor.
          _cacheUserDao = new CacheUserDao(this);
        }
        return _cacheUserDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views exist, so both maps are empty. CacheUser is the only table
    // tracked, so observers are notified only when it changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CacheUser");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // Delegate(1) sets the schema version to 1. The two hash strings passed after the delegate are
    // the identities that RoomOpenHelper checks against the hash stored in room_master_table when
    // the database opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // sno is the text primary key. Every NOT NULL column here is flagged notNull=true in
        // onValidateSchema. The prefixed memberGroup_, skinTone_ and skinType_ columns are all
        // nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CacheUser` (`sno` TEXT NOT NULL, `isAnonymous` INTEGER NOT NULL, `email` TEXT, `name` TEXT, `level` INTEGER NOT NULL, `emoney` INTEGER NOT NULL, `birthDate` INTEGER, `profileImageUrl` TEXT, `couponsCount` INTEGER NOT NULL, `cartsCount` INTEGER NOT NULL, `likesCount` INTEGER NOT NULL, `favoritesCount` INTEGER NOT NULL, `ordersCount` INTEGER NOT NULL, `qnasCount` INTEGER NOT NULL, `mobile` TEXT, `reviewsCount` INTEGER NOT NULL, `smsAgreedAt` INTEGER, `pushAgreedAt` INTEGER, `nightPushAgreedAt` INTEGER, `likeFoldersCount` INTEGER NOT NULL, `height` INTEGER, `weight` INTEGER, `top` INTEGER, `bottom` INTEGER, `shoes` INTEGER, `skinProblems` TEXT, `lastNotifiedAt` INTEGER, `age` INTEGER, `ageRange` TEXT, `ordersCountInLast3month` INTEGER NOT NULL, `ordersAmountInLast3month` INTEGER NOT NULL, `lastOrderedDate` INTEGER, `lastConnectedDate` INTEGER, `firstOrderedDate` INTEGER, `registeredDate` INTEGER, `experimentGroups` TEXT NOT NULL, `availableReviewCount` INTEGER NOT NULL, `availablePoint` INTEGER NOT NULL, `customPersonalInfoCollectionAgreed` INTEGER NOT NULL, `isStyleOnboardingTarget` INTEGER NOT NULL, `isDefaultAddressRural` INTEGER NOT NULL, `needOnboard` INTEGER, `memberGroup_name` TEXT, `memberGroup_level` INTEGER, `memberGroup_levelColor` TEXT, `memberGroup_levelImageUrl` TEXT, `skinTone_sno` INTEGER, `skinTone_name` TEXT, `skinType_sno` INTEGER, `skinType_name` TEXT, `memberGroup_isLinkCampaignAffiliator` INTEGER, PRIMARY KEY(`sno`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first hash passed to RoomOpenHelper below, or the
        // identity check on open fails. INSERT OR REPLACE keeps a single row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '45a4e2ea8b96a68e74b62d50e2fde5fd')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // room_master_table is not dropped. Because createAllTables uses IF NOT EXISTS and INSERT
        // OR REPLACE, running it again leaves one updated hash row.
        db.execSQL("DROP TABLE IF EXISTS `CacheUser`");
        // The callbacks list is copied to a local and null-checked because it may be null when no
        // callbacks were configured.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Each callback is told about the wipe only after CacheUser has been dropped.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        // Only forwards to the configured callbacks; table creation happens in createAllTables.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The open database is stored first so that the tracker setup and the callbacks after it
        // can already use it.
        mDatabase = db;
        // Sets up change tracking for CacheUser on this connection; it must run before any
        // observer relies on notifications.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Left empty: nothing has to run before a migration.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
        // Drops any FTS sync triggers once a migration has finished; this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Builds the expected CacheUser layout. The initial capacity of 51 matches the number of
        // columns put below.
        final HashMap<String, TableInfo.Column> _columnsCacheUser = new HashMap<String, TableInfo.Column>(51);
        // The arguments are name, type, notNull, primary-key position and default value. sno is
        // the only column with position 1; every other column has 0, and no column has a default.
        _columnsCacheUser.put("sno", new TableInfo.Column("sno", "TEXT", true, 1, null, 1));
        // Each notNull flag in this map must agree with NOT NULL in the CREATE statement, or the
        // validation of a freshly created table would fail.
        _columnsCacheUser.put("isAnonymous", new TableInfo.Column("isAnonymous", "INTEGER", true, 0, null, 1));
        _columnsCacheUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsCacheUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsCacheUser.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
        _columnsCacheUser.put("emoney", new TableInfo.Column("emoney", "INTEGER", true, 0, null, 1));
        _columnsCacheUser.put("birthDate", new TableInfo.Column("birthDate", "INTEGER", false, 0, null, 1));
        _columnsCacheUser.put("profileImageUrl", new TableInfo.Column("profileImageUrl", "TEXT", false, 0, null, 1));
        _columnsCacheUser.put("couponsCount", new TableInfo.Column("couponsCount", "INTEGER", true, 0, null, 1));
        _columnsCacheUser.put("cartsCount", new TableInfo.Column("cartsCount", "INTEGER", true, 0, null, 1));
        _columnsCacheUser.put("likesCount", new TableInfo.Column("likesCount", "INTEGER", true, 0, null, 1));
        _columnsCacheUser.put("favoritesCount", new TableInfo.Column("favoritesCount", "INTEGER", true, 0, null, 1));
        _columnsCacheUser.put("ordersCount", new TableInfo.Column("ordersCount", "INTEGER", true, 0, null, 1));
        _columnsCacheUser.put("qnasCount", new TableInfo.Column("qnasCount", "INTEGER", true, 0, null, 1));
        _columnsCacheUser.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, 1));
        _columnsCacheUser.put("reviewsCount", new TableInfo.Column("reviewsCount", "INTEGER", true, 0, null, 1));
        _columnsCacheUser.put("smsAgreedAt", new TableInfo.Column("smsAgreedAt", "INTEGER", false, 0, null, 1));
        _columnsCacheUser.put("pushAgreedAt", new TableInfo.Column("pushAgreedAt", "INTEGER", false, 0, null, 1));
        _columnsCacheUser.put("nightPushAgreedAt", new TableInfo.Column("nightPushAgreedAt", "INTEGER", false, 0, null, 1));
        _columnsCacheUser.put("likeFoldersCount", new TableInfo.Column("likeFoldersCount", "INTEGER", true, 0, null, 1));
        _columnsCacheUser.put("height", new TableInfo.Column("height", "INTEGER", false, 0, null, 1));
        _columnsCacheUser.put("weight", new TableInfo.Column("weight", "INTEGER", false, 0, null, 1));
        _columnsCacheUser.put("top", new TableInfo.Column("top", "INTEGER", false, 0, null, 1));
        _columnsCacheUser.put("bottom", new TableInfo.Column("bottom", "INTEGER", false, 0, null, 1));
        _columnsCacheUser.put("shoes", new TableInfo.Column("shoes", "INTEGER", false, 0, null, 1));
        _columnsCacheUser.put("skinProblems", new TableInfo.Column("skinProblems", "TEXT", false, 0, null, 1));
        _columnsCacheUser.put("lastNotifiedAt", new TableInfo.Column("lastNotifiedAt", "INTEGER", false, 0, null, 1));
        _columnsCacheUser.put("age", new TableInfo.Column("age", "INTEGER", false, 0, null, 1));
        _columnsCacheUser.put("ageRange", new TableInfo.Column("ageRange", "TEXT", false, 0, null, 1));
        _columnsCacheUser.put("ordersCountInLast3month", new TableInfo.Column("ordersCountInLast3month", "INTEGER", true, 0, null, 1));
        _columnsCacheUser.put("ordersAmountInLast3month", new TableInfo.Column("ordersAmountInLast3month", "INTEGER", true, 0, null, 1));
        _columnsCacheUser.put("lastOrderedDate", new TableInfo.Column("lastOrderedDate", "INTEGER", false, 0, null, 1));
        _columnsCacheUser.put("lastConnectedDate", new TableInfo.Column("lastConnectedDate", "INTEGER", false, 0, null, 1));
        _columnsCacheUser.put("firstOrderedDate", new TableInfo.Column("firstOrderedDate", "INTEGER", false, 0, null, 1));
        _columnsCacheUser.put("registeredDate", new TableInfo.Column("registeredDate", "INTEGER", false, 0, null, 1));
        // experimentGroups is the only non-null TEXT column apart from sno, so every stored row
        // must have a value for it.
        _columnsCacheUser.put("experimentGroups", new TableInfo.Column("experimentGroups", "TEXT", true, 0, null, 1));
        _columnsCacheUser.put("availableReviewCount", new TableInfo.Column("availableReviewCount", "INTEGER", true, 0, null, 1));
        _columnsCacheUser.put("availablePoint", new TableInfo.Column("availablePoint", "INTEGER", true, 0, null, 1));
        _columnsCacheUser.put("customPersonalInfoCollectionAgreed", new TableInfo.Column("customPersonalInfoCollectionAgreed", "INTEGER", true, 0, null, 1));
        _columnsCacheUser.put("isStyleOnboardingTarget", new TableInfo.Column("isStyleOnboardingTarget", "INTEGER", true, 0, null, 1));
        _columnsCacheUser.put("isDefaultAddressRural", new TableInfo.Column("isDefaultAddressRural", "INTEGER", true, 0, null, 1));
        _columnsCacheUser.put("needOnboard", new TableInfo.Column("needOnboard", "INTEGER", false, 0, null, 1));
        // This prefixed group of columns and the skinTone_ and skinType_ columns are all nullable,
        // matching the CREATE statement.
        _columnsCacheUser.put("memberGroup_name", new TableInfo.Column("memberGroup_name", "TEXT", false, 0, null, 1));
        _columnsCacheUser.put("memberGroup_level", new TableInfo.Column("memberGroup_level", "INTEGER", false, 0, null, 1));
        _columnsCacheUser.put("memberGroup_levelColor", new TableInfo.Column("memberGroup_levelColor", "TEXT", false, 0, null, 1));
        _columnsCacheUser.put("memberGroup_levelImageUrl", new TableInfo.Column("memberGroup_levelImageUrl", "TEXT", false, 0, null, 1));
        _columnsCacheUser.put("skinTone_sno", new TableInfo.Column("skinTone_sno", "INTEGER", false, 0, null, 1));
        _columnsCacheUser.put("skinTone_name", new TableInfo.Column("skinTone_name", "TEXT", false, 0, null, 1));
        _columnsCacheUser.put("skinType_sno", new TableInfo.Column("skinType_sno", "INTEGER", false, 0, null, 1));
        _columnsCacheUser.put("skinType_name", new TableInfo.Column("skinType_name", "TEXT", false, 0, null, 1));
        _columnsCacheUser.put("memberGroup_isLinkCampaignAffiliator", new TableInfo.Column("memberGroup_isLinkCampaignAffiliator", "INTEGER", false, 0, null, 1));
        // No foreign keys or indices are expected, so the table on disk must have none for the
        // layouts to be equal.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheUser = new TableInfo("CacheUser", _columnsCacheUser, _foreignKeysCacheUser, _indicesCacheUser);
        // Reads the actual CacheUser layout from the open database.
        final TableInfo _existingCacheUser = TableInfo.read(db, "CacheUser");
        // Validation fails on any difference in a column's type, nullability or primary-key
        // position, or on a column that is missing or extra.
        if (!_infoCacheUser.equals(_existingCacheUser)) {
          // The message carries both the expected and the found layout. RoomOpenHelper raises an
          // error with it instead of opening a mismatched file.
          return new RoomOpenHelper.ValidationResult(false, "CacheUser(com.meltatec.arch.user.data.database.cache.CacheUser).\n"
                  + " Expected:\n" + _infoCacheUser + "\n"
                  + " Found:\n" + _existingCacheUser);
        }
        // A null message accompanies a successful check.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "45a4e2ea8b96a68e74b62d50e2fde5fd", "6e3850b4bdc83fe6132e4890f7f305ee");
    // The helper uses the configuration's context and name, with the RoomOpenHelper above as its
    // callback. The configured factory chooses the SQLite implementation behind it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returned empty: no auto-migrations are declared for this database.
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: the builder does not have to supply any AutoMigrationSpec.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO class to the converter classes it requires, so Room can check them against the
    // converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CacheUserDaoBase.class, CacheUserDao.getRequiredConverters());
    // ConnectionCheckDao requires none, so its entry is an empty list.
    _typeConvertersMap.put(ConnectionCheckDaoBase.class, ConnectionCheckDao.getDependencies());
    return _typeConvertersMap;
  }
}
