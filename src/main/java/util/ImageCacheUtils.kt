package util

import android.graphics.Bitmap
import java.util.Collections

/** Bytes the bitmap holds: the unit in which StrongBitmapCache weighs its entries. */
fun Bitmap.allocatedSize(): Int = allocationByteCount

/** An unmodifiable copy, so later changes to the given map don't reach a cache entry. */
fun <K, V> Map<K, V>?.toImmutableMap(): Map<K, V> =
    if (isNullOrEmpty()) emptyMap() else Collections.unmodifiableMap(LinkedHashMap(this))
