/*
 * Presents an IntArray as a Collection of UInt. get and set wrap and unwrap each element in place,
 * and the iterator walks the storage by index. The size and emptiness checks read the storage
 * directly.
 */
package app.unsigned

@JvmInline
value class UIntArray @PublishedApi internal constructor(
        @PublishedApi
        internal val storage: IntArray
) : Collection<UInt> {

    constructor(size: Int) : this(IntArray(size))

    public operator fun get(index: Int): UInt = UInt(storage[index])

    public operator fun set(index: Int, value: UInt) {
        storage[index] = value.data
    }

    public override val size: Int get() = storage.size

    public override fun iterator(): Iterator<UInt> = ArrayIterator(storage)

    public override fun isEmpty(): Boolean = storage.isEmpty()

    /**
     * Membership tests the raw Int, so UInt 4294967295 matches a stored -1.
     */
    public override fun contains(element: UInt): Boolean = storage.contains(element.data)

    public override fun containsAll(elements: Collection<UInt>): Boolean =
            (elements as Collection<*>).all { it is UInt && storage.contains(it.data) }

    private class ArrayIterator(private val array: IntArray) : Iterator<UInt> {
        private var index = 0

        override fun hasNext(): Boolean = index < array.size

        override fun next(): UInt {
            // Past the end, next throws with the failing index as its message.
            if (index < array.size)
                return UInt(array[index++])
            else
                throw NoSuchElementException(index.toString())
        }
    }
}
