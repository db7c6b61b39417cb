/*
 * Room DAO implementation with a single query method, count, which runs SELECT 1 on the database
 * passed to its constructor and returns the first column of the first row.
 */
package com.meltatec.feature.ablylog.data.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

public final class AnalyticsCountDaoImpl extends AnalyticsDatabaseImpl.AnalyticsCountDao {
  private final RoomDatabase database;

  public AnalyticsCountDaoImpl(final RoomDatabase database) {
    this.database = database;
  }

  // Runs a trivial query; yields 0 when no row comes back.
  @Override
  public int count() {
    final String _sql = "SELECT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's guard that this blocking call is not made inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        return _tmp;
      } else {
        return 0;
      }
    } finally {
      // Runs on every path, including an exception from getInt, so the cursor is closed and the
      // pooled statement is returned.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The count query needs no type converters, so the database's converter map gets an empty list
   * for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
