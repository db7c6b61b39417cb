/*
 * Wraps an Int as an unsigned value, with ordering through uIntCompare. toString widens to a Long
 * masked with 0xFFFFFFFF, so -1 prints 4294967295.
 */
package app.unsigned

@JvmInline
value class UInt @PublishedApi internal constructor(
    @PublishedApi
    internal val data: Int
) : Comparable<UInt> {

    override fun compareTo(other: UInt): Int = uIntCompare(data, other.data)

    public override fun toString(): String = (data.toLong() and 0xFFFFFFFFL).toString()

    public companion object
}
