/*
 * Defines a bitmap cache with lookup, a store with optional extras, and trimming driven by a
 * memory level.
 */
package image.cache

import android.graphics.Bitmap

interface StrongMemoryCache {

    fun get(key: MemoryCache.Key): MemoryCache.Value?

    fun put(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>?)

    fun trimMemory(level: Int)

}
