/*
 * Checks that the Room database can be queried by running the constant query SELECT 1 and
 * returning its single integer.
 */
package com.meltatec.arch.user.data.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;

public final class ConnectionCheckDao extends UserDatabaseImpl.ConnectionCheckDaoBase {
  private final RoomDatabase app;

  public ConnectionCheckDao(RoomDatabase app) {
    this.app = app;
  }

  /**
   * This DAO needs no type converters, so it reports an empty list. UserDatabaseImpl_Impl
   * registers that list under ConnectionCheckDaoBase.
   */
  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }

  @Override
  public int checkConnection() {
    final String _sql = "SELECT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room rejects this blocking query when it is called from inside a suspending transaction.
    app.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(app, _statement, false, null);
    try {
      final int _result;
      // A working connection yields 1; an empty cursor falls back to 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Runs whether the read succeeds or throws: the cursor is closed and the statement is
      // returned to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }
}
