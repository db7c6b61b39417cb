/*
 * Wraps a Byte as an unsigned 0..255 value, and both compareTo and toString mask with 0xFF. As a
 * result, byte -1 sorts above 127 and prints as 255.
 */
package app.unsigned

@JvmInline
value class UByte @PublishedApi internal constructor(
    @PublishedApi
    internal val data: Byte
) : Comparable<UByte> {

    override fun compareTo(other: UByte): Int =
        (data.toInt() and 0xFF).compareTo(other.data.toInt() and 0xFF)

    public override fun toString(): String = (data.toInt() and 0xFF).toString()

    public companion object
}
