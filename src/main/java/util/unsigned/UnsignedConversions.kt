package util.unsigned

/**
 * Delegates directly to BigInteger.fromInt with no conversion of its own.
 */
fun Int.toUnsigned(): BigInteger = BigInteger.fromInt(this)
