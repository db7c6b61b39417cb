/*
 * Turns Int.MIN_VALUE into null; every other Int passes through unchanged.
 */
package app.delegates

fun Int.nullIfMinValue(): Int? = if (this == Int.MIN_VALUE) null else this
