/*
 * Defines a cache of bitmaps by key that also records each bitmap's size and extras, with
 * level-based trimming.
 */
package image.cache

import android.graphics.Bitmap

interface WeakMemoryCache {

    operator fun get(key: MemoryCache.Key): MemoryCache.Value?

    fun put(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>?, size: Int)

    fun trimMemory(level: Int)

}
