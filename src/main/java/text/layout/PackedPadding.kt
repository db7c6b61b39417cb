/*
 * Reads back the halves written by packPadding: the low half is the bottom and the high half is
 * the top.
 */
package text.layout

internal fun paddingOf(packedValue: Long): Long = packedValue

internal fun Long.unpackLow() = (this and 0xffffffffL).toInt()

internal fun Long.unpackHigh() = (this shr 32).toInt()
