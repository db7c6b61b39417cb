package image.cache

import android.content.ComponentCallbacks2
import android.graphics.Bitmap
import java.lang.ref.WeakReference

class WeakBitmapCache : WeakMemoryCache {

    /**
     * Each key maps to entries sorted by size, largest first, so get returns the largest bitmap
     * still alive.
     */
    private val bitmapsByKey = LinkedHashMap<MemoryCache.Key, ArrayList<WeakEntry>>()
    private var putCount = 0

    companion object {
        /** Removes empty weak references every certain number of puts. */
        private const val CLEAN_UP_PUT_COUNT = 10
    }

    /**
     * Get the first bitmap for [key] that is still referenced. Entries are kept sorted by size,
     * largest first.
     */
    @Synchronized
    override fun get(key: MemoryCache.Key): MemoryCache.Value? {
        // A key may still map to a list of cleared references until the next cleanup.
        val bitmapsByKey = bitmapsByKey[key] ?: return null

        // Cleared references are skipped; if all are cleared, this yields null.
        return bitmapsByKey.firstNotNullOfOrNull { weakEntry ->
            weakEntry.bitmap.get()?.let { bitmap ->
                MemoryCache.Value(bitmap = bitmap, metaData = weakEntry.extras)
            }
        }.also {
            // We've just accessed the weak cache, so update the put count.
            incrementPutCount()
        }
    }

    @Synchronized
    override fun trimMemory(level: Int) {
        // Prunes only at RUNNING_LOW and above, excluding exactly UI_HIDDEN; pruning drops only
        // references the GC already cleared.
        if (level < ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW ||
            level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
        ) {
            return
        }
        removeCollectedBitmaps()
    }

    @Synchronized
    override fun put(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>?, size: Int) {
        val weakReferences = bitmapsByKey.getOrPut(key) { ArrayList() }
        val identityHashCode = System.identityHashCode(bitmap)
        val weakEntry = WeakEntry(identityHashCode, WeakReference(bitmap), extras, size)

        // Insert the weak reference before the first smaller bitmap.
        for (i in weakReferences.indices) {
            when {
                // Skips larger entries, so the new entry lands before the first entry that is not
                // larger.
                size < weakReferences[i].size -> {
                    continue
                }
                // Equal identity hashes don't prove identity, so the live reference is also
                // compared with ===.
                weakReferences[i].identityHashCode == identityHashCode &&
                    weakReferences[i].bitmap.get() === bitmap -> {
                    // If the identity hash matches and GarbageCollector hasn't cleared the reference,
                    // we are sure the bitmap is already here.
                    weakReferences[i] = weakEntry
                }
                else -> {
                    weakReferences.add(i, weakEntry)
                }
            }
            // Update the put count.
            incrementPutCount()
            // Stops at the first entry that is not larger, so one entry is added or replaced per
            // call.
            return
        }
        // Reached when the list is empty or every entry is larger, so the new entry goes last.
        weakReferences.add(weakEntry)
        // Update the put count.
        incrementPutCount()
    }

    /** Increment the put count and remove any empty references if there have been enough puts. */
    private fun incrementPutCount() {
        // Post-increment, so cleanup runs on the eleventh call after a reset;
        // removeCollectedBitmaps sets putCount back to 0.
        if (putCount++ >= CLEAN_UP_PUT_COUNT) {
            removeCollectedBitmaps()
        }
    }

    /**
     * Clear any references whose bitmaps have been garbage collected. This operation is O(n).
     */
    fun removeCollectedBitmaps() {
        // Reset the number of successful puts.
        putCount = 0
        // Removing through the iterator drops keys while iterating the map without a
        // ConcurrentModificationException.
        val iterator = bitmapsByKey.values.iterator()

        while (iterator.hasNext()) {
            val weakReferences = iterator.next()

            // Iterating over a single element list is very cheap.
            if (weakReferences.size <= 1) {
                // An empty list also gives null here, so its key is removed.
                val reference = weakReferences.firstOrNull()?.bitmap?.get()

                if (reference == null) {
                    iterator.remove()
                }
            } else {
                // Remove cleared references in place; n counts the entries removed so far.
                var n = 0
                // indices is evaluated once, so i runs over the original length.
                for (i in weakReferences.indices) {
                    // Each removal shifts later entries left, so i - n is where original index i
                    // now sits; for [live, dead, dead, live], i = 1, 2 and 3 all read position 1.
                    if (weakReferences[i - n].bitmap.get() == null) {
                        weakReferences.removeAt(i - n)
                        n++
                    }
                }

                if (weakReferences.isEmpty()) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Extras and size are held strongly; only the bitmap can be collected.
     */
    class WeakEntry(
        val identityHashCode: Int,
        val bitmap: WeakReference<Bitmap>,
        val extras: Map<String, Any>?,
        val size: Int,
    )

}
