package image.cache

import android.graphics.Bitmap
import android.content.ComponentCallbacks2
import coil.memory.MemoryCache as CoilMemoryCache

/** The app's image memory cache: TieredMemoryCache over StrongBitmapCache and WeakBitmapCache. */
interface MemoryCache {

    fun get(key: Key): Value?

    fun put(key: Key, value: Value)

    fun trimMemory(level: Int)

    data class Key(val contentKey: String, val metaData: Map<String, String> = emptyMap())

    class Value(val bitmap: Bitmap, val metaData: Map<String, Any>? = null)

    /** Coil's memory cache over the two tiers, for the app's ImageLoader. */
    class Tiers(maxSize: Int) : CoilMemoryCache {
        private val strong = StrongBitmapCache(maxSize, WeakBitmapCache())
        private val tiers: MemoryCache = TieredMemoryCache(strong, strong.weakMemoryCache)

        override val size get() = strong.size()
        override val maxSize get() = strong.maxSize()
        /** The tiers list no keys and remove none by key: Coil's loads only get, set and trim. */
        override val keys get() = emptySet<CoilMemoryCache.Key>()

        override fun get(key: CoilMemoryCache.Key) =
            tiers.get(Key(key.key, key.extras))?.let { CoilMemoryCache.Value(it.bitmap, it.metaData.orEmpty()) }

        override fun set(key: CoilMemoryCache.Key, value: CoilMemoryCache.Value) =
            tiers.put(Key(key.key, key.extras), Value(value.bitmap, value.extras))

        override fun remove(key: CoilMemoryCache.Key) = false

        override fun clear() = trimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)

        override fun trimMemory(level: Int) = tiers.trimMemory(level)
    }
}
