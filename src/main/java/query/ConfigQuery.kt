package query

import model.TabItem

/** The locally cached config: the main tabs in the server's order. */
interface ConfigQuery {
    /** Replaces the cached tabs with [tabs]. */
    suspend fun saveMainTabs(tabs: List<TabItem>)

    suspend fun getMainTabs(): List<TabItem>
}
