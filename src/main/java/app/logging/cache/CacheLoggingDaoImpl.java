/*
 * Keeps cached log records, a single deactivation record and two key-value tables (one of long
 * values, one of string values) in SQLite through Room. Each operation is a suspending call: it
 * takes a Continuation and runs its work inside CoroutinesRoom.execute. The constructor builds one
 * insertion adapter per entity, two reusable delete statements and an upsert adapter, all tied to
 * the same RoomDatabase, and the methods below reuse them. Reads build a fresh RoomSQLiteQuery,
 * map the cursor by hand, and close and release both in a finally block. Writes open their own
 * transaction and commit only after setTransactionSuccessful, so an exception rolls the write
 * back.
 */
package app.logging.cache;

import logging.CacheLogging;
import logging.DeactivationLog;
import logging.CacheLoggingLongStore;
import logging.CacheLoggingStringStore;

import converter.Converters;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Gives the concrete database work behind the methods it overrides from CacheStoreBase. Its only
 * state is the final adapters, statements and converter built once per instance.
 */
public final class CacheLoggingDaoImpl extends CacheStoreBase {
  /**
   * The database that every adapter, shared statement and query below runs against; it is the one
   * passed to the constructor.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CacheLoggingLongStore> __insertionAdapterOflongStoreLog;

  private final EntityInsertionAdapter<CacheLoggingStringStore> __insertionAdapterOfstringStoreLog;

  private final EntityInsertionAdapter<CacheLogging> __insertionAdapterOfCacheLogging;

  /**
   * One converter instance serves both directions: the CacheLogging insert adapter turns the three
   * log fields into JSON text, and getAllLogs parses the text back into maps.
   */
  private final Converters __converters = new Converters();

  /**
   * SharedSQLiteStatement lets the compiled DELETE be reused, but each acquire must be paired with
   * a release, which the delete methods do in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldLogging;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLogging;

  /**
   * Pairs a plain INSERT with an UPDATE keyed by id, so one call either creates or overwrites the
   * deactivation row.
   */
  private final EntityUpsertionAdapter<DeactivationLog> __upsertionAdapterOfDeactivationLog;

  public CacheLoggingDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOflongStoreLog = new EntityInsertionAdapter<CacheLoggingLongStore>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE makes SQLite delete any row that clashes on a uniqueness constraint and
        // insert this one, so writing a key that already has a row overwrites that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `CacheLoggingLongStore` (`key`,`value`) VALUES (?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final CacheLoggingLongStore entity) {
        statement.bindString(1, entity.getKey());
        // A null value is stored as SQL NULL; getLongValue reads that back as null, the same
        // result it gives for a missing key.
        if (entity.getValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getValue());
        }
      }
    };
    this.__insertionAdapterOfstringStoreLog = new EntityInsertionAdapter<CacheLoggingStringStore>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `CacheLoggingStringStore` (`key`,`value`) VALUES (?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final CacheLoggingStringStore entity) {
        statement.bindString(1, entity.getKey());
        if (entity.getValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getValue());
        }
      }
    };
    this.__insertionAdapterOfCacheLogging = new EntityInsertionAdapter<CacheLogging>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL rather than 0; other ids are inserted as given,
        // and OR ABORT makes a clash with an existing row fail the statement.
        return "INSERT OR ABORT INTO `CacheLogging` (`id`,`occurredAt`,`common`,`analytics`,`ablyOnlyLog`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final CacheLogging entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getOccurredAt());
        // When the converter returns null the column is written as NULL. getAllLogs later throws
        // on NULL in common or analytics, but it accepts NULL in the third column.
        final String _tmp = __converters.toJson(entity.getCommon());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final String _tmp_1 = __converters.toJson(entity.getAnalytics());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        final String _tmp_2 = __converters.toJson(entity.getAppOnlyLog());
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_2);
        }
      }
    };
    this.__preparedStmtOfDeleteOldLogging = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps only the newest rows by occurredAt. With 150 rows and a bound value of 100, the
        // subquery selects the 100 newest ids and the 50 older rows are deleted. A value of 0
        // empties the subquery, so every row goes. SQLite treats a negative LIMIT as no limit, so
        // a negative value deletes nothing.
        final String _query = "DELETE FROM CacheLogging where id NOT IN (SELECT id from CacheLogging ORDER BY occurredAt DESC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLogging = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Inclusive bound: a value of 42 removes the row with id 42 and every row with a lower id.
        final String _query = "DELETE FROM CacheLogging WHERE id <= ?";
        return _query;
      }
    };
    this.__upsertionAdapterOfDeactivationLog = new EntityUpsertionAdapter<DeactivationLog>(new EntityInsertionAdapter<DeactivationLog>(__db) {
      @Override
      protected String createQuery() {
        // No conflict clause here. An existing id therefore raises a constraint error, and the
        // upsert adapter reacts to that error by running the UPDATE below.
        return "INSERT INTO `AblylogDeactivation` (`lastEventTime`,`lastEventScreen`,`lastEventSession`,`closedAt`,`id`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final DeactivationLog entity) {
        statement.bindLong(1, entity.getLastEventTime());
        if (entity.getLastEventScreen() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLastEventScreen());
        }
        statement.bindString(3, entity.getLastEventSession());
        if (entity.getClosedAt() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getClosedAt());
        }
        statement.bindLong(5, entity.getId());
      }
    }, new EntityDeletionOrUpdateAdapter<DeactivationLog>(__db) {
      @Override
      protected String createQuery() {
        // The id is bound twice: parameter 5 sets id to its current value, and parameter 6 selects
        // the row in the WHERE clause.
        return "UPDATE `AblylogDeactivation` SET `lastEventTime` = ?,`lastEventScreen` = ?,`lastEventSession` = ?,`closedAt` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final DeactivationLog entity) {
        statement.bindLong(1, entity.getLastEventTime());
        if (entity.getLastEventScreen() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLastEventScreen());
        }
        statement.bindString(3, entity.getLastEventSession());
        if (entity.getClosedAt() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getClosedAt());
        }
        statement.bindLong(5, entity.getId());
        statement.bindLong(6, entity.getId());
      }
    });
  }

  /**
   * Returns an empty list because the one converter this class uses is created directly in a
   * field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getLongValue(final String key, final Continuation<? super Long> arg1) {
    // Returns null both when no row has the key and when the stored value is NULL, so callers
    // cannot tell the two cases apart.
    final String _sql = "SELECT value FROM CacheLoggingLongStore WHERE `key`=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, key);
    // Read calls pass a cancellation signal so that cancelling the calling coroutine can also
    // cancel the running query; the write calls below do not pass one.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query happen whether or not mapping throws; once
          // released, the query object goes back to Room and must not be touched again.
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  @Override
  public Object deleteOldLogs(final long numberToKeep, final Continuation<? super Unit> arg1) {
    // The true flag runs the callable as a write transaction. The statement is acquired and bound
    // before the inner try, and released in the outer finally after the transaction has ended.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldLogging.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, numberToKeep);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteOldLogging.release(_stmt);
        }
      }
    }, arg1);
  }

  @Override
  public Object getStringValue(final String key, final Continuation<? super String> arg1) {
    // Mirrors getLongValue but reads the column as text; null again covers both a missing key and
    // a stored NULL.
    final String _sql = "SELECT value FROM CacheLoggingStringStore WHERE `key`=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, key);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  @Override
  protected Object deleteLogsUpTo(final long inclusiveLogId, final Continuation<? super Unit> arg1) {
    // Same acquire, bind, transaction and release sequence as deleteOldLogs, applied to the id
    // cutoff statement.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLogging.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, inclusiveLogId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteLogging.release(_stmt);
        }
      }
    }, arg1);
  }

  @Override
  protected Object getDeactivation(final Continuation<? super DeactivationLog> arg0) {
    // LIMIT 1 with no ORDER BY returns whichever row SQLite yields first, and null when the table
    // is empty.
    final String _sql = "SELECT * FROM AblylogDeactivation LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DeactivationLog>() {
      @Override
      public DeactivationLog call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name because the query is SELECT *; a missing column makes
          // getColumnIndexOrThrow throw instead of reading the wrong index.
          final int _cursorIndexOfLastEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEventTime");
          final int _cursorIndexOfLastEventScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEventScreen");
          final int _cursorIndexOfLastEventSession = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEventSession");
          final int _cursorIndexOfClosedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "closedAt");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final DeactivationLog _result;
          if (_cursor.moveToFirst()) {
            final long _tmpLastEventTime;
            _tmpLastEventTime = _cursor.getLong(_cursorIndexOfLastEventTime);
            final String _tmpLastEventScreen;
            if (_cursor.isNull(_cursorIndexOfLastEventScreen)) {
              _tmpLastEventScreen = null;
            } else {
              _tmpLastEventScreen = _cursor.getString(_cursorIndexOfLastEventScreen);
            }
            final String _tmpLastEventSession;
            // lastEventSession is read without a NULL check, unlike lastEventScreen and closedAt.
            _tmpLastEventSession = _cursor.getString(_cursorIndexOfLastEventSession);
            final Long _tmpClosedAt;
            if (_cursor.isNull(_cursorIndexOfClosedAt)) {
              _tmpClosedAt = null;
            } else {
              _tmpClosedAt = _cursor.getLong(_cursorIndexOfClosedAt);
            }
            final int _tmpId;
            // The id column is read as an int, matching the int taken by the DeactivationLog
            // constructor.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result = new DeactivationLog(_tmpLastEventTime,_tmpLastEventScreen,_tmpLastEventSession,_tmpClosedAt,_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg0);
  }

  @Override
  protected Object getAllLogs(final Continuation<? super List<CacheLogging>> arg0) {
    // No ORDER BY, so the order of rows in the list is whatever SQLite returns; the whole table is
    // loaded into one list sized from the cursor count.
    final String _sql = "SELECT * FROM CacheLogging";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CacheLogging>>() {
      @Override
      public List<CacheLogging> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOccurredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "occurredAt");
          final int _cursorIndexOfCommon = CursorUtil.getColumnIndexOrThrow(_cursor, "common");
          final int _cursorIndexOfAnalytics = CursorUtil.getColumnIndexOrThrow(_cursor, "analytics");
          final int _cursorIndexOfAblyOnlyLog = CursorUtil.getColumnIndexOrThrow(_cursor, "ablyOnlyLog");
          final List<CacheLogging> _result = new ArrayList<CacheLogging>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CacheLogging _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpOccurredAt;
            _tmpOccurredAt = _cursor.getLong(_cursorIndexOfOccurredAt);
            final Map<String, Object> _tmpCommon;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCommon)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCommon);
            }
            // A NULL column or a JSON text that the converter maps to null aborts the whole read
            // with IllegalStateException rather than skipping the row.
            final Map<String, Object> _tmp_1 = __converters.fromJson(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Map<java.lang.String, java.lang.Object>', but it was NULL.");
            } else {
              _tmpCommon = _tmp_1;
            }
            final Map<String, Object> _tmpAnalytics;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAnalytics)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfAnalytics);
            }
            final Map<String, Object> _tmp_3 = __converters.fromJson(_tmp_2);
            if (_tmp_3 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Map<java.lang.String, java.lang.Object>', but it was NULL.");
            } else {
              _tmpAnalytics = _tmp_3;
            }
            final Map<String, Object> _tmpAblyOnlyLog;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAblyOnlyLog)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAblyOnlyLog);
            }
            // The third map may be null and is passed on unchecked, unlike common and analytics
            // above.
            _tmpAblyOnlyLog = __converters.fromJson(_tmp_4);
            _item = new CacheLogging(_tmpId,_tmpOccurredAt,_tmpCommon,_tmpAnalytics,_tmpAblyOnlyLog);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg0);
  }

  @Override
  protected Object insertLogs(final CacheLogging[] logs, final Continuation<? super Unit> arg1) {
    // The whole array is inserted in one transaction. If any row fails, for example on an id clash
    // under OR ABORT, endTransaction runs without success and none of the batch is kept.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfCacheLogging.insert(logs);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  protected Object insertLongValue(final CacheLoggingLongStore value, final Continuation<? super Unit> arg1) {
    // A single key-value write wrapped in its own transaction; the OR REPLACE query makes repeated
    // writes to one key overwrite the earlier row.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOflongStoreLog.insert(value);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  protected Object insertStringValue(final CacheLoggingStringStore value,
      final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfstringStoreLog.insert(value);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object upsertDeactivation(final DeactivationLog deactivation,
      final Continuation<? super Long> arg1) {
    // Insert-or-update runs inside a transaction, and the Long from upsertAndReturnId is returned
    // to the caller unchanged.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __upsertionAdapterOfDeactivationLog.upsertAndReturnId(deactivation);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }
}
