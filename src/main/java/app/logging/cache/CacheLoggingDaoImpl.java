package app.logging.cache;

import logging.CacheLogging;
import logging.DeactivationLog;
import logging.LongStoreLog;
import logging.StringLogStore;

import converter.Converters;

import U1.i_2;
import U1.j_2;
import U1.k_2;
import U1.s_2;
import U1.v_2;
import U1.y_2;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;

import app.unsigned.J_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Stores cached log rows, per-key long and string values, and a deactivation record in SQLite.
 * Writes pass inTransaction true to CoroutinesRoom.execute and reads pass false.
 */
public final class CacheLoggingDaoImpl extends CacheStoreBase {
  private final s_2 __db;

  private final j_2<LongStoreLog> __insertionAdapterOflongStoreLog;

  private final j_2<StringLogStore> __insertionAdapterOfstringStoreLog;

  private final j_2<CacheLogging> __insertionAdapterOfCacheLogging;

  private final Converters __converters = new Converters();

  private final y_2 __preparedStmtOfDeleteOldLogging;

  private final y_2 __preparedStmtOfDeleteLogging;

  private final k_2<DeactivationLog> __upsertionAdapterOfDeactivationLog;

  public CacheLoggingDaoImpl(final s_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOflongStoreLog = new j_2<LongStoreLog>(__db) {
      @Override
      protected String e() {
        // OR REPLACE means a uniqueness conflict deletes the old row and writes this one, instead
        // of failing the insert.
        return "INSERT OR REPLACE INTO `CacheLoggingLongStore` (`key`,`value`) VALUES (?,?)";
      }

      @Override
      protected void i(final Y1.k_2 statement,
          final LongStoreLog entity) {
        statement.n(1, entity.getKey());
        if (entity.getValue() == null) {
          statement.g1(2);
        } else {
          statement.t0(2, entity.getValue());
        }
      }
    };
    this.__insertionAdapterOfstringStoreLog = new j_2<StringLogStore>(__db) {
      @Override
      protected String e() {
        // Same replace-on-conflict rule as the long store.
        return "INSERT OR REPLACE INTO `CacheLoggingStringStore` (`key`,`value`) VALUES (?,?)";
      }

      @Override
      protected void i(final Y1.k_2 statement,
          final StringLogStore entity) {
        statement.n(1, entity.getKey());
        if (entity.getValue() == null) {
          statement.g1(2);
        } else {
          statement.n(2, entity.getValue());
        }
      }
    };
    this.__insertionAdapterOfCacheLogging = new j_2<CacheLogging>(__db) {
      @Override
      protected String e() {
        // nullif(?, 0) binds NULL when the id is 0, so a new entity is never stored under id 0;
        // any other id is written as given. OR ABORT makes a clashing id fail rather than
        // overwrite the existing row.
        return "INSERT OR ABORT INTO `CacheLogging` (`id`,`occurredAt`,`common`,`analytics`,`ablyOnlyLog`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void i(final Y1.k_2 statement,
          final CacheLogging entity) {
        statement.t0(1, entity.getId());
        statement.t0(2, entity.getOccurredAt());
        // A null converter result is stored as SQL NULL. getAllLogs refuses a null decode for
        // common and analytics, so writing null there makes every later full read fail.
        final String _tmp = __converters.toJson(entity.getCommon());
        if (_tmp == null) {
          statement.g1(3);
        } else {
          statement.n(3, _tmp);
        }
        final String _tmp_1 = __converters.toJson(entity.getAnalytics());
        if (_tmp_1 == null) {
          statement.g1(4);
        } else {
          statement.n(4, _tmp_1);
        }
        final String _tmp_2 = __converters.toJson(entity.getAblyOnlyLog());
        if (_tmp_2 == null) {
          statement.g1(5);
        } else {
          statement.n(5, _tmp_2);
        }
      }
    };
    this.__preparedStmtOfDeleteOldLogging = new y_2(__db) {
      @Override
      public String e() {
        // Keeps only the numberToKeep newest rows by occurredAt and deletes the rest. With 120
        // rows and numberToKeep 100, the 100 latest stay and 20 go. 0 deletes every row. A
        // negative value means no limit in SQLite, so nothing is deleted. Rows tied on occurredAt
        // at the cut-off are kept or dropped in no set order.
        final String _query = "DELETE FROM CacheLogging where id NOT IN (SELECT id from CacheLogging ORDER BY occurredAt DESC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLogging = new y_2(__db) {
      @Override
      public String e() {
        // The bound is inclusive: passing 57 removes every id up to and including 57 and leaves 58
        // onward.
        final String _query = "DELETE FROM CacheLogging WHERE id <= ?";
        return _query;
      }
    };
    this.__upsertionAdapterOfDeactivationLog = new k_2<DeactivationLog>(new j_2<DeactivationLog>(__db) {
      @Override
      protected String e() {
        // This insert has no conflict clause, so it cannot overwrite an existing id. Changing an
        // existing row goes through the UPDATE paired with it below.
        return "INSERT INTO `AblylogDeactivation` (`lastEventTime`,`lastEventScreen`,`lastEventSession`,`closedAt`,`id`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void i(final Y1.k_2 statement,
          final DeactivationLog entity) {
        statement.t0(1, entity.getLastEventTime());
        if (entity.getLastEventScreen() == null) {
          statement.g1(2);
        } else {
          statement.n(2, entity.getLastEventScreen());
        }
        statement.n(3, entity.getLastEventSession());
        if (entity.getClosedAt() == null) {
          statement.g1(4);
        } else {
          statement.t0(4, entity.getClosedAt());
        }
        statement.t0(5, entity.getId());
      }
    }, new i_2<DeactivationLog>(__db) {
      @Override
      protected String e() {
        // The id is bound twice, as the new value and in the WHERE clause, so the update keeps the
        // row under the same key.
        return "UPDATE `AblylogDeactivation` SET `lastEventTime` = ?,`lastEventScreen` = ?,`lastEventSession` = ?,`closedAt` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      protected void i(final Y1.k_2 statement,
          final DeactivationLog entity) {
        statement.t0(1, entity.getLastEventTime());
        if (entity.getLastEventScreen() == null) {
          statement.g1(2);
        } else {
          statement.n(2, entity.getLastEventScreen());
        }
        statement.n(3, entity.getLastEventSession());
        if (entity.getClosedAt() == null) {
          statement.g1(4);
        } else {
          statement.t0(4, entity.getClosedAt());
        }
        statement.t0(5, entity.getId());
        statement.t0(6, entity.getId());
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getLongValue(final String key, final Continuation<? super Long> arg1) {
    final String _sql = "SELECT value FROM CacheLoggingLongStore WHERE `key`=? LIMIT 1";
    final v_2 _statement = v_2.b(_sql, 1);
    _statement.n(1, key);
    final CancellationSignal _cancellationSignal = W1.b_2.a();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = W1.b_2.c(__db, _statement, false, null);
        try {
          final Long _result;
          // A missing key and a stored NULL both return null, so callers cannot tell the two
          // apart.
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
          _cursor.close();
          _statement.l();
        }
      }
    }, arg1);
  }

  @Override
  public Object deleteOldLogs(final long numberToKeep, final Continuation<? super J_2> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<J_2>() {
      @Override
      public J_2 call() throws Exception {
        final Y1.k_2 _stmt = __preparedStmtOfDeleteOldLogging.b();
        int _argIndex = 1;
        // numberToKeep becomes the LIMIT of the subquery, not a count of rows to delete.
        _stmt.t0(_argIndex, numberToKeep);
        try {
          __db.h();
          try {
            _stmt.Q();
            __db.G();
            return J_2.a;
          } finally {
            __db.l();
          }
        } finally {
          __preparedStmtOfDeleteOldLogging.h(_stmt);
        }
      }
    }, arg1);
  }

  @Override
  public Object getStringValue(final String key, final Continuation<? super String> arg1) {
    final String _sql = "SELECT value FROM CacheLoggingStringStore WHERE `key`=? LIMIT 1";
    final v_2 _statement = v_2.b(_sql, 1);
    _statement.n(1, key);
    final CancellationSignal _cancellationSignal = W1.b_2.a();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = W1.b_2.c(__db, _statement, false, null);
        try {
          final String _result;
          // A missing key and a stored NULL both give null here too.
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
          _statement.l();
        }
      }
    }, arg1);
  }

  @Override
  protected Object deleteLogsUpTo(final long inclusiveLogId, final Continuation<? super J_2> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<J_2>() {
      @Override
      public J_2 call() throws Exception {
        final Y1.k_2 _stmt = __preparedStmtOfDeleteLogging.b();
        int _argIndex = 1;
        _stmt.t0(_argIndex, inclusiveLogId);
        try {
          __db.h();
          try {
            _stmt.Q();
            __db.G();
            return J_2.a;
          } finally {
            __db.l();
          }
        } finally {
          __preparedStmtOfDeleteLogging.h(_stmt);
        }
      }
    }, arg1);
  }

  @Override
  protected Object getDeactivation(final Continuation<? super DeactivationLog> arg0) {
    // Reads one row with no ORDER BY, so if the table ever holds several, which one comes back is
    // unspecified. An empty table yields null.
    final String _sql = "SELECT * FROM AblylogDeactivation LIMIT 1";
    final v_2 _statement = v_2.b(_sql, 0);
    final CancellationSignal _cancellationSignal = W1.b_2.a();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DeactivationLog>() {
      @Override
      public DeactivationLog call() throws Exception {
        final Cursor _cursor = W1.b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLastEventTime = W1.a_2.e(_cursor, "lastEventTime");
          final int _cursorIndexOfLastEventScreen = W1.a_2.e(_cursor, "lastEventScreen");
          final int _cursorIndexOfLastEventSession = W1.a_2.e(_cursor, "lastEventSession");
          final int _cursorIndexOfClosedAt = W1.a_2.e(_cursor, "closedAt");
          final int _cursorIndexOfId = W1.a_2.e(_cursor, "id");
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
            _tmpLastEventSession = _cursor.getString(_cursorIndexOfLastEventSession);
            final Long _tmpClosedAt;
            if (_cursor.isNull(_cursorIndexOfClosedAt)) {
              _tmpClosedAt = null;
            } else {
              _tmpClosedAt = _cursor.getLong(_cursorIndexOfClosedAt);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result = new DeactivationLog(_tmpLastEventTime,_tmpLastEventScreen,_tmpLastEventSession,_tmpClosedAt,_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.l();
        }
      }
    }, arg0);
  }

  @Override
  protected Object getAllLogs(final Continuation<? super List<CacheLogging>> arg0) {
    // There is no ORDER BY, so rows come back in no guaranteed order. Callers that need time order
    // must sort by occurredAt themselves.
    final String _sql = "SELECT * FROM CacheLogging";
    final v_2 _statement = v_2.b(_sql, 0);
    final CancellationSignal _cancellationSignal = W1.b_2.a();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CacheLogging>>() {
      @Override
      public List<CacheLogging> call() throws Exception {
        final Cursor _cursor = W1.b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = W1.a_2.e(_cursor, "id");
          final int _cursorIndexOfOccurredAt = W1.a_2.e(_cursor, "occurredAt");
          final int _cursorIndexOfCommon = W1.a_2.e(_cursor, "common");
          final int _cursorIndexOfAnalytics = W1.a_2.e(_cursor, "analytics");
          final int _cursorIndexOfAblyOnlyLog = W1.a_2.e(_cursor, "ablyOnlyLog");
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
            // common must decode to a non-null map. One bad row fails the whole read with
            // IllegalStateException rather than being skipped.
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
            // analytics follows the same non-null rule as common.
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
            // ablyOnlyLog is the only optional map and may stay null in the entity.
            _tmpAblyOnlyLog = __converters.fromJson(_tmp_4);
            _item = new CacheLogging(_tmpId,_tmpOccurredAt,_tmpCommon,_tmpAnalytics,_tmpAblyOnlyLog);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.l();
        }
      }
    }, arg0);
  }

  @Override
  protected Object insertLogs(final CacheLogging[] logs, final Continuation<? super J_2> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<J_2>() {
      @Override
      public J_2 call() throws Exception {
        __db.h();
        try {
          // With OR ABORT, a duplicate non-zero id in the array raises an error out of call(), so
          // the statements after this line in the try block do not run.
          __insertionAdapterOfCacheLogging.l(logs);
          __db.G();
          return J_2.a;
        } finally {
          __db.l();
        }
      }
    }, arg1);
  }

  @Override
  protected Object insertLongValue(final LongStoreLog value, final Continuation<? super J_2> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<J_2>() {
      @Override
      public J_2 call() throws Exception {
        __db.h();
        try {
          __insertionAdapterOflongStoreLog.k(value);
          __db.G();
          return J_2.a;
        } finally {
          __db.l();
        }
      }
    }, arg1);
  }

  @Override
  protected Object insertStringValue(final StringLogStore value,
      final Continuation<? super J_2> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<J_2>() {
      @Override
      public J_2 call() throws Exception {
        __db.h();
        try {
          __insertionAdapterOfstringStoreLog.k(value);
          __db.G();
          return J_2.a;
        } finally {
          __db.l();
        }
      }
    }, arg1);
  }

  @Override
  public Object upsertDeactivation(final DeactivationLog deactivation,
      final Continuation<? super Long> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.h();
        try {
          final Long _result = __upsertionAdapterOfDeactivationLog.b(deactivation);
          __db.G();
          return _result;
        } finally {
          __db.l();
        }
      }
    }, arg1);
  }
}
