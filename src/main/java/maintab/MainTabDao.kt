package maintab

/** The cached main tabs (table CacheMainTab), in the order they were saved. */
abstract class MainTabDao {
    abstract fun getAll(): List<CacheMainTab>

    /** Replaces every cached tab with [tabs], in one transaction. */
    abstract fun replaceAll(tabs: List<CacheMainTab>)
}
