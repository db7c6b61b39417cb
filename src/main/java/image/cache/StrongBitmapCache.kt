/*
 * Keeps strongly referenced bitmaps in a size-bounded LRU whose dropped entries flow into a shared
 * weak cache. Puts measure each bitmap's allocated size: a bitmap that fits goes into the LRU, and
 * a larger one goes straight to the weak cache. Reads consult only the LRU, and memory trimming
 * either empties it or halves it.
 */
package image.cache

import android.content.ComponentCallbacks2
import android.graphics.Bitmap
import util.allocatedSize

class StrongBitmapCache(maxSize: Int, internal val weakMemoryCache: WeakMemoryCache) : StrongMemoryCache {

    /**
     * The LRU keeps a reference to this cache so that entryRemoved can reach weakMemoryCache.
     */
    private val lruCache = BitmapLruCache(maxSize, this)

    override fun get(key: MemoryCache.Key): MemoryCache.Value? {
        val cached = lruCache[key]
        return if (cached != null) {
            MemoryCache.Value(bitmap = cached.bitmap, metaData = cached.extras)
        } else {
            null
        }
    }

    override fun trimMemory(level: Int) {
        when {
            // Evicted entries are not lost; each one moves into the weak cache through
            // entryRemoved.
            level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> {
                evictAll()
            }
            // RUNNING_LOW and RUNNING_CRITICAL halve the current size, for example 8 MB of entries
            // trims down to 4 MB; lower levels and UI_HIDDEN leave the cache as it is.
            level in ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW until ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> {
                lruCache.trimToSize(size() / 2)
            }
        }
    }

    /**
     * Add bitmap to memory cache. If bitmap is larger than the cache's max size, add it to weak
     * memory cache.
     */
    override fun put(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>?) {
        val bitmapSize = bitmap.allocatedSize()

        if (bitmapSize <= maxSize()) {
            lruCache.put(key = key, value = CachedBitmap(bitmap = bitmap, extras = extras, size = bitmapSize))
        } else {
            // Removing first means a stale strong entry under the same key cannot shadow the new
            // weak one, and the removed bitmap also moves to the weak cache.
            lruCache.remove(key)
            weakMemoryCache.put(key = key, bitmap = bitmap, extras = extras, size = bitmapSize)
        }
    }

    fun evictAll() {
        lruCache.evictAll()
    }

    fun maxSize() = lruCache.maxSize()

    fun size() = lruCache.size()

    /**
     * The size is recorded once at put time and is the value that sizeOf reports.
     */
    class CachedBitmap(
        val bitmap: Bitmap,
        val extras: Map<String, Any>?,
        val size: Int,
    )

}
