/*
 * Presents a ByteArray as a Collection of UByte. get and set wrap and unwrap each byte in place,
 * and the iterator walks the storage by index. The size and emptiness checks read the storage
 * directly.
 */
package app.unsigned

@JvmInline
value class UByteArray @PublishedApi internal constructor(
        @PublishedApi
        internal val storage: ByteArray
) : Collection<UByte> {

    constructor(size: Int) : this(ByteArray(size))

    public operator fun get(index: Int): UByte = UByte(storage[index])

    public operator fun set(index: Int, value: UByte) {
        storage[index] = value.data
    }

    public override val size: Int get() = storage.size

    public override fun iterator(): Iterator<UByte> = ArrayIterator(storage)

    public override fun isEmpty(): Boolean = storage.isEmpty()

    /**
     * Membership tests the raw byte, so UByte 255 matches a stored byte -1.
     */
    public override fun contains(element: UByte): Boolean = storage.contains(element.data)

    public override fun containsAll(elements: Collection<UByte>): Boolean =
            (elements as Collection<*>).all { it is UByte && storage.contains(it.data) }

    private class ArrayIterator(private val array: ByteArray) : Iterator<UByte> {
        private var index = 0

        override fun hasNext(): Boolean = index < array.size

        override fun next(): UByte {
            // Past the end, next throws with the failing index as its message.
            if (index < array.size)
                return UByte(array[index++])
            else
                throw NoSuchElementException(index.toString())
        }
    }
}
