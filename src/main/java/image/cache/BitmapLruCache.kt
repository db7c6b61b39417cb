/*
 * Holds bitmaps in an LRU bounded by the sum of their recorded sizes, and passes every entry it
 * drops to the owning StrongBitmapCache's weak cache.
 */
package image.cache

import androidx.collection.LruCache

internal class BitmapLruCache(maxSize: Int, private val cache: StrongBitmapCache) :
    LruCache<MemoryCache.Key, StrongBitmapCache.CachedBitmap>(maxSize) {

    /**
     * Runs on eviction, on explicit remove and when a put replaces a key, so the old bitmap stays
     * reachable through the weak cache in each case.
     */
    override fun entryRemoved(
        evicted: Boolean,
        key: MemoryCache.Key,
        oldValue: StrongBitmapCache.CachedBitmap,
        newValue: StrongBitmapCache.CachedBitmap?
    ) {
        cache.weakMemoryCache.put(
            key = key,
            bitmap = oldValue.bitmap,
            extras = oldValue.extras,
            size = oldValue.size,
        )
    }

    /**
     * The LRU's max size is therefore counted in the same units as CachedBitmap.size.
     */
    override fun sizeOf(key: MemoryCache.Key, value: StrongBitmapCache.CachedBitmap) = value.size
}
