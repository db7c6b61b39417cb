/*
 * Maps keys to values with two parallel arrays: hashes holds each key's hash in ascending order,
 * and keyValues stores the key of entry i at slot 2i and its value at slot 2i+1. Lookups
 * binary-search the hash array, then scan the run of equal hashes for an equal key; null keys use
 * hash 0. A failed lookup returns the bitwise complement of the insertion position, which put uses
 * to shift later entries right and keep the hashes sorted, growing both arrays together when they
 * are full. equals, hashCode and toString walk the entries by position through keyAt and valueAt.
 */
package util.collections

import java.util.ConcurrentModificationException

/**
 * Map that keeps the key hashes in a sorted array and the keys and values
 * interleaved in a second array.
 */
class ArrayMap<K, V>(capacity: Int = 0) {
    /**
     * A capacity of 0 shares the empty arrays from ContainerHelpers, so the first put always
     * reallocates.
     */
    private var hashes = if (capacity == 0) ContainerHelpers.EMPTY_INTS else IntArray(capacity)
    /**
     * Twice the capacity, since each entry takes one key slot and one value slot.
     */
    private var keyValues = if (capacity == 0) ContainerHelpers.EMPTY_OBJECTS else arrayOfNulls<Any>(capacity shl 1)
    /**
     * Number of stored entries; array positions from here on are spare capacity.
     */
    private var size: Int = 0

    fun containsKey(key: K): Boolean {
        val index = indexOf(key)
        return index >= 0
    }

    /**
     * Returns null both for a missing key and for a key mapped to null; containsKey tells these
     * apart.
     */
    operator fun get(key: K): V? {
        val index = indexOf(key)
        return if (index >= 0) keyValues[(index shl 1) + 1] as V else null
    }

    /**
     * Returns the entry position of key, or a negative value whose bitwise complement is where put
     * should insert it. An empty map gives -1, which means position 0.
     */
    protected fun indexOfHashed(key: Any?, hash: Int): Int {
        return when (size) {
            0 -> {
                -1
            }
            else -> {
                // The search may land on any slot with this hash, not necessarily the first of an
                // equal-hash run, hence the scans in both directions below.
                val index = ContainerHelpers.binarySearch(hashes, size, hash)
                // no match
                if (index < 0) {
                    index
                } else {
                    // match
                    if (key == keyValues[index shl 1]) {
                        index
                    } else {
                        // iterate forward over entries with the same hash
                        var newIndex = index + 1
                        // The forward scan leaves newIndex just past the run, so a miss inserts
                        // after all equal hashes. Example: with hashes [3,5,5,7] and a new key of
                        // hash 5, the scan stops at 3, the method returns inv(3) = -4, and put
                        // inserts at 3.
                        while (newIndex < size && hashes[newIndex] == hash) {
                            if (key == keyValues[newIndex shl 1]) {
                                return newIndex
                            }
                            newIndex++
                        }

                        // iterate backward
                        var prevIndex = index - 1
                        while (prevIndex >= 0 && hashes[prevIndex] == hash) {
                            if (key == keyValues[prevIndex shl 1]) {
                                return prevIndex
                            }
                            prevIndex--
                        }

                        // not found (insert at -insertIndex - 1)
                        newIndex.inv()
                    }
                }
            }
        }
    }

    /**
     * Returns the index of a key in the map.
     * @param key The key to search for.
     * @return Returns the index of the key if it exists, else a negative integer.
     */
    fun indexOf(key: Any?): Int =
        if (key == null) indexOfNull() else indexOfHashed(key, key.hashCode())

    /**
     * Same search as indexOfHashed with hash 0, but matching only null keys. Non-null keys whose
     * hashCode is 0 share the same run and are skipped over.
     */
    protected fun indexOfNull(): Int {
        return when (size) {
            0 -> {
                -1
            }
            else -> {
                val index = ContainerHelpers.binarySearch(hashes, size, 0)
                // no match
                if (index < 0) {
                    index
                } else {
                    // match
                    if (null == keyValues[index shl 1]) {
                        index
                    } else {
                        var newIndex = index + 1
                        while (newIndex < size && hashes[newIndex] == 0) {
                            if (null == keyValues[newIndex shl 1]) {
                                return newIndex
                            }
                            newIndex++
                        }
                        var prevIndex = index - 1
                        while (prevIndex >= 0 && hashes[prevIndex] == 0) {
                            if (null == keyValues[prevIndex shl 1]) {
                                return prevIndex
                            }
                            prevIndex--
                        }

                        // no match (insert at -insertIndex - 1)
                        newIndex.inv()
                    }
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Entries are checked through the other map's lookups, so a NullPointerException or
        // ClassCastException raised there makes the result false instead of propagating.
        return try {
            when {
                other is ArrayMap<*, *> -> {
                    val otherMap = other as ArrayMap<K, V>
                    if (size != otherMap.size) {
                        false
                    } else {
                        for (i in 0 until size) {
                            val key = keyAt(i)
                            val mine = valueAt(i)
                            val theirs = otherMap[key]
                            // A null value matches only if the other side holds the same key with
                            // a null value, not if the key is missing there.
                            if (mine == null) {
                                if (theirs != null || !otherMap.containsKey(key)) {
                                    return false
                                }
                            } else if (mine != theirs) {
                                return false
                            }
                        }
                        true
                    }
                }
                // A standard Map holding the same entries also counts as equal.
                other is Map<*, *> -> {
                    val otherMap = other as Map<K, V?>
                    if (size != otherMap.size) {
                        false
                    } else {
                        for (i in 0 until size) {
                            val key = keyAt(i)
                            val mine = valueAt(i)
                            val theirs = otherMap[key]
                            if (mine == null) {
                                if (theirs != null || !otherMap.containsKey(key)) {
                                    return false
                                }
                            } else if (mine != theirs) {
                                return false
                            }
                        }
                        true
                    }
                }
                else ->
                    false
            }
        } catch (ignored: NullPointerException) {
            false
        } catch (ignored: ClassCastException) {
            false
        }
    }

    fun isEmpty(): Boolean {
        return size <= 0
    }

    /**
     * index is an entry position from 0 until size, as returned by indexOf.
     */
    fun keyAt(index: Int): K {
        return keyValues[index shl 1] as K
    }

    /**
     * If key exists, replaces and returns the old value; otherwise inserts at the position encoded
     * by the negative search result and returns null.
     */
    fun put(key: K, value: V): V? {
        val oSize = size
        val index: Int
        var hash = 0
        if (key == null) {
            hash = 0
            index = indexOfNull()
        } else {
            hash = key.hashCode()
            index = indexOfHashed(key, hash)
        }
        // For an existing key the value is overwritten in place, leaving size and order unchanged.
        if (index >= 0) {
            val valueIndex = (index shl 1) + 1
            val oldValue = keyValues[valueIndex]
            keyValues[valueIndex] = value
            return oldValue as V
        }
        val inserting = index.inv()
        // The arrays grow only when full: below 4 entries the capacity becomes 4, from 4 to 7 it
        // becomes 8, and from 8 on it grows by half, e.g. 8 to 12.
        if (oSize >= hashes.size) {
            val n = when {
                oSize >= 8 -> oSize + (oSize shr 1)
                oSize >= 4 -> 8
                else -> 4
            }
            hashes = hashes.copyOf(n)
            keyValues = keyValues.copyOf(n shl 1)
            // size was snapshotted in oSize, and any change since then is reported as
            // ConcurrentModificationException instead of writing into shifted arrays.
            if (oSize != size) {
                throw ConcurrentModificationException()
            }
        }
        // Shifts entries from inserting onward one position right, with keyValues moving two slots
        // per entry. Example: inserting at 1 with oSize 3 moves hashes 1..2 to 2..3 and keyValues
        // 2..5 to 4..7.
        if (inserting < oSize) {
            hashes.copyInto(hashes, inserting + 1, inserting, oSize)
            keyValues.copyInto(keyValues, (inserting + 1) shl 1, inserting shl 1, size shl 1)
        }
        if (oSize == size && inserting < hashes.size) {
            hashes[inserting] = hash
            keyValues[inserting shl 1] = key
            keyValues[(inserting shl 1) + 1] = value
            size++
            return null
        }
        throw ConcurrentModificationException()
    }

    /**
     * Sums value hash xor stored key hash over all entries, the same per-entry formula
     * java.util.Map uses, so the result does not depend on entry order. A null value contributes
     * only the key hash.
     */
    override fun hashCode(): Int {
        val hashes = hashes
        val array = keyValues
        var result = 0
        var v = 1
        var i = 0
        val s = size
        while (i < s) {
            val value = array[v]
            result += (value?.hashCode() ?: 0) xor hashes[i]
            i++
            v += 2
        }
        return result
    }

    fun valueAt(index: Int): V {
        return keyValues[(index shl 1) + 1] as V
    }

    override fun toString(): String {
        if (isEmpty()) {
            return "{}"
        }
        // Pre-sizes the buffer for roughly 28 characters per entry.
        val buffer = StringBuilder(size * 28)
        buffer.append('{')
        for (i in 0 until size) {
            if (i > 0) {
                buffer.append(", ")
            }
            val key = keyAt(i)
            // A map stored inside itself prints as (this Map) instead of recursing forever.
            if (key !== this) {
                buffer.append(key)
            } else {
                buffer.append("(this Map)")
            }
            buffer.append('=')
            val value = valueAt(i)
            if (value !== this) {
                buffer.append(value)
            } else {
                buffer.append("(this Map)")
            }
        }
        buffer.append('}')
        return buffer.toString()
    }
}
