package app.unsigned

/** Compares two Ints as unsigned: flipping the sign bit maps unsigned order onto signed order. */
internal fun uIntCompare(v1: Int, v2: Int): Int = (v1 xor Int.MIN_VALUE).compareTo(v2 xor Int.MIN_VALUE)
