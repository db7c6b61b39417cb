/*
 * Converts an Int to a BigInteger from the kotlin bignum library through BigInteger.fromInt.
 */
package util.unsigned

import com.ionspin.kotlin.bignum.integer.BigInteger

fun Int.toUnsigned(): BigInteger = BigInteger.fromInt(this)
