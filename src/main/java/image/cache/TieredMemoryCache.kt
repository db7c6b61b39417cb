/*
 * Combines two tiers: reads try the strong cache first and then the weak cache, while writes go
 * only to the strong cache, which moves evicted or oversized bitmaps into the weak tier itself.
 */
package image.cache

import util.toImmutableMap

internal class TieredMemoryCache(
    private val strongMemoryCache: StrongMemoryCache,
    private val weakMemoryCache: WeakMemoryCache,
) : MemoryCache {

    override fun get(key: MemoryCache.Key): MemoryCache.Value? {
        // The weak tier is used only on a strong miss, for example after the LRU has evicted the
        // entry.
        return strongMemoryCache.get(key) ?: weakMemoryCache.get(key)
    }

    override fun put(key: MemoryCache.Key, value: MemoryCache.Value) {
        val contentKey = key.contentKey
        val metaData = key.metaData.toImmutableMap()

        // The stored key is rebuilt from the content key and the metadata passed through
        // toImmutableMap, and it is this rebuilt key that later lookups must match.
        val strippedKey = MemoryCache.Key(
            contentKey = contentKey,
            metaData = metaData,
        )

        // The weak cache is filled by the strong cache when entries leave it.
        strongMemoryCache.put(
            key = strippedKey,
            bitmap = value.bitmap,
            extras = value.metaData.toImmutableMap(),
        )
    }

    /**
     * Both tiers receive the same level, and each decides for itself which levels it acts on.
     */
    override fun trimMemory(level: Int) {
        strongMemoryCache.trimMemory(level)
        weakMemoryCache.trimMemory(level)
    }

}
