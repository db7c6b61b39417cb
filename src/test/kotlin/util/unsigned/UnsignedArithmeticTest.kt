/*
 * Checks the word-array arithmetic of arithmetic: carries, multiply, divRem, compare, parse,
 * negative int conversion, and failure on subtracting below zero. It also checks that
 * app.unsigned.UInt orders and prints values as unsigned.
 */
package util.unsigned

import app.unsigned.UInt
import app.unsigned.UIntArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class UnsignedArithmeticTest {
    @Test
    fun addAndMultiplyCarryIntoNextWord() {
        // -1 read as an unsigned word is 4294967295. Adding one carries into a second word, giving
        // 4294967296.
        val max = arithmetic.fromUIntValue(-1)
        assertEquals("4294967296", arithmetic.toStringWithBase(arithmetic.add(max, arithmetic.one()), 10))
        val square = arithmetic.multiply(arithmetic.maxValue(), arithmetic.maxValue())
        assertEquals("fffffffffffffffe0000000000000001", arithmetic.toStringWithBase(square, 16))
        val (q, r) = arithmetic.divRem(square, arithmetic.maxValue())
        assertEquals(arithmetic.maxValue().toList(), q.toList())
        assertTrue(r.isEmpty())
        // fromInt(-255) compares equal to parsed ff, so a negative int is taken by its magnitude.
        assertEquals(0, arithmetic.compare(arithmetic.parse("ff", 16), arithmetic.fromInt(-255)))
        assertEquals("-1", (-1).toUnsigned().toString())
    }

    @Test(expected = ArithmeticException::class)
    fun subtractBelowZeroFails() {
        arithmetic.subtract(arithmetic.one(), arithmetic.fromInt(2))
    }

    @Test
    fun unsignedIntsOrderAboveSignedRange() {
        val values = UIntArray(intArrayOf(-1, 1))
        assertTrue(values[0] > values[1])
        assertEquals("4294967295", values[0].toString())
        assertTrue(values.contains(values[1]))
    }
}
