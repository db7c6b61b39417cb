package app.db.migration

import database.SupportDatabase

/**
 * Callback that receives the database. Does nothing by default.
 */
interface MigrationCallback {
    /**
     * Empty default body, so implementers override it only when they need the database.
     */
    public fun onPrepare(db: SupportDatabase) {}
}
