/*
 * Room database that caches the main tab list and implements ConfigQuery on top of it.
 * saveMainTabs flattens each TabItem and its render icons and colours into a CacheMainTab row,
 * then hands the rows to the DAO's replaceAll. getMainTabs rebuilds TabItems from the stored rows.
 * Both run on the IO dispatcher.
 */
package com.meltatec.feature.config.aglobellatu.data.cache

import androidx.room.RoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import maintab.CacheMainTab
import maintab.CacheMainTabRender
import maintab.MainTabDao
import model.TabItem
import query.ConfigQuery

/** The config cache (Room; CoreDatabaseImpl_Impl is its schema): the main tabs behind ConfigQuery. */
abstract class CoreDatabaseImpl : RoomDatabase(), ConfigQuery {
    abstract fun getMainTabDao(): MainTabDao

    protected abstract fun getCoreCountDao(): CoreCountDao

    /** A query that answers while the database opens. */
    abstract class CoreCountDao {
        abstract fun count(): Int
    }

    override suspend fun saveMainTabs(tabs: List<TabItem>) = withContext(Dispatchers.IO) {
        getMainTabDao().replaceAll(tabs.map { CacheMainTab(it.id, it.name, it.screenName, it.defaultQuery, it.render.toCache()) })
    }

    override suspend fun getMainTabs(): List<TabItem> = withContext(Dispatchers.IO) {
        getMainTabDao().getAll().map { TabItem(it.id, it.name, it.render.toStyle(), it.defaultQuery, it.screenName) }
    }

    override fun clearAllTables() {
        // The delete runs in a transaction, and clearAllTables empties only the CacheMainTab
        // table.
        runInTransaction { openHelper.writableDatabase.execSQL("DELETE FROM `CacheMainTab`") }
    }

    private fun TabItem.Render.toCache() = CacheMainTabRender(selectedIcon, unselectedIcon, selectedColor, unselectedColor)
}
