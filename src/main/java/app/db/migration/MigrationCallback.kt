package app.db.migration

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Callback that receives the database. Does nothing by default.
 */
interface MigrationCallback {
    /**
     * Empty default body, so implementers override it only when they need the database.
     */
    public fun onPrepare(db: SupportSQLiteDatabase) {}
}
