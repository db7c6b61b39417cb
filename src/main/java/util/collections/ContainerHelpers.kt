package util.collections

/** Shared empty arrays and the binary search of ArrayMap's sorted hash array. */
internal object ContainerHelpers {
    @JvmField val EMPTY_INTS = IntArray(0)
    @JvmField val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    /** The index of [value] in the first [size] entries of [array], else the complement of its insertion point. */
    fun binarySearch(array: IntArray, size: Int, value: Int): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]
            when {
                midVal < value -> lo = mid + 1
                midVal > value -> hi = mid - 1
                else -> return mid
            }
        }
        return lo.inv()
    }
}
