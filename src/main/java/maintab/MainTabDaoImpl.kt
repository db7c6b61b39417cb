/*
 * Reads and rewrites the CacheMainTab table with hand-written SQL through the given RoomDatabase.
 * getAll maps each row to a CacheMainTab, parsing defaultQuery from JSON with GsonProvider and
 * gathering the four look columns into CacheMainTabRender. replaceAll deletes every row and
 * inserts the list inside one transaction, so a reader never sees a half-written set, and getAll's
 * rowid order follows the insert order.
 */
package maintab

import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import com.google.gson.reflect.TypeToken
import serialize.GsonProvider

/** MainTabDao over CoreDatabase's CacheMainTab table; defaultQuery is stored as JSON. */
class MainTabDaoImpl(private val database: RoomDatabase) : MainTabDao() {
    /**
     * The TypeToken keeps the generic Map<String, Any> type that Gson needs to parse defaultQuery;
     * with this type Gson reads JSON numbers as Double.
     */
    private val queryType = object : TypeToken<Map<String, Any>>() {}.type

    override fun getAll(): List<CacheMainTab> {
        // Throws when called inside a suspending transaction, so this blocking read has to run
        // outside one.
        database.assertNotSuspendingTransaction()
        return database.query(SimpleSQLiteQuery("SELECT * FROM `CacheMainTab` ORDER BY rowid")).use { cursor ->
            fun text(column: String) = cursor.getString(cursor.getColumnIndexOrThrow(column))
            // The sequence yields the same cursor after each moveToNext, so each row is read
            // inside map, and toList consumes it all before use closes the cursor.
            generateSequence { if (cursor.moveToNext()) cursor else null }.map {
                CacheMainTab(
                    id = text("id"),
                    name = text("name"),
                    screenName = text("screenName"),
                    defaultQuery = text("defaultQuery")?.let { GsonProvider.gson.fromJson<Map<String, Any>>(it, queryType) },
                    render = CacheMainTabRender(text("selectedIcon"), text("unselectedIcon"), text("selectedColor"), text("unselectedColor")),
                )
            }.toList()
        }
    }

    override fun replaceAll(tabs: List<CacheMainTab>) {
        database.runInTransaction {
            val db = database.openHelper.writableDatabase
            db.execSQL("DELETE FROM `CacheMainTab`")
            val insert = db.compileStatement(
                "INSERT OR REPLACE INTO `CacheMainTab` (`id`,`name`,`screenName`,`defaultQuery`,`selectedIcon`,`unselectedIcon`,`selectedColor`,`unselectedColor`) VALUES (?,?,?,?,?,?,?,?)"
            )
            tabs.forEach { tab ->
                insert.bindString(1, tab.id)
                insert.bindString(2, tab.name)
                insert.bindString(3, tab.screenName)
                // A null defaultQuery is stored as SQL NULL, which text() reads back as null, so
                // getAll returns a null map for it.
                tab.defaultQuery?.let { insert.bindString(4, GsonProvider.gson.toJson(it)) } ?: insert.bindNull(4)
                insert.bindString(5, tab.render.selectedIcon)
                insert.bindString(6, tab.render.unselectedIcon)
                insert.bindString(7, tab.render.selectedColor)
                insert.bindString(8, tab.render.unselectedColor)
                // One compiled statement serves every tab; each bind call replaces the value from
                // the previous tab before the next insert.
                insert.executeInsert()
            }
        }
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
