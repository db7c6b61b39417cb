/*
 * Does unsigned arbitrary-precision arithmetic by turning each word array into a BigInteger,
 * operating on that, and converting back. Every result passes through toWords, which both
 * normalizes the layout and rejects negatives, so no word-level carry code is needed.
 */
package arithmetic

import util.unsigned.UnsignedArithmetic
import java.math.BigInteger

/**
 * UnsignedArithmetic over one LongArray layout: 32-bit words, least significant first, no leading
 * zero words (zero is the empty array). Signed factories take the value's magnitude; a result below
 * zero is an ArithmeticException.
 */
internal object UnsignedLongArrayArithmetic : UnsignedArithmetic {
    private const val WORD_MASK = 0xFFFFFFFFL

    /**
     * foldRight starts from the most significant, last word. For [1, 2] the value is 2 shifted
     * left 32 bits, then or 1, which gives 8589934593.
     */
    private fun LongArray.toBig(): BigInteger =
        foldRight(BigInteger.ZERO) { word, acc -> acc.shiftLeft(32).or(BigInteger.valueOf(word)) }

    private fun BigInteger.toWords(): LongArray {
        if (signum() < 0) throw ArithmeticException("unsigned result below zero: $this")
        // The word count is bitLength rounded up to whole words, so zero yields an empty array.
        // toLong keeps the low 64 bits, which the mask cuts to 32.
        return LongArray((bitLength() + 31) / 32) { shiftRight(32 * it).toLong() and WORD_MASK }
    }

    override fun fromUByte(uByte: Byte): LongArray = fromULong(uByte.toLong() and 0xFF)

    override fun fromUShort(uShort: Short): LongArray = fromULong(uShort.toLong() and 0xFFFF)

    override fun fromUIntValue(uInt: Int): LongArray = fromULong(uInt.toLong() and WORD_MASK)

    /**
     * Going through the unsigned decimal string makes -1L read as 2^64 - 1 rather than as a
     * negative number.
     */
    override fun fromULong(uLong: Long): LongArray = BigInteger(java.lang.Long.toUnsignedString(uLong)).toWords()

    override fun fromByte(value: Byte): LongArray = fromLong(value.toLong())

    override fun fromInt(value: Int): LongArray = fromLong(value.toLong())

    /**
     * abs runs on BigInteger, so Long.MIN_VALUE becomes 2^63 without overflow.
     */
    override fun fromLong(value: Long): LongArray = BigInteger.valueOf(value).abs().toWords()

    override fun fromShort(value: Short): LongArray = fromLong(value.toLong())

    override fun zero(): LongArray = LongArray(0)

    override fun one(): LongArray = longArrayOf(1)

    /** The largest 64-bit unsigned value. */
    override fun maxValue(): LongArray = fromULong(-1L)

    override fun minValue(): LongArray = zero()

    override fun add(first: LongArray, second: LongArray): LongArray = first.toBig().add(second.toBig()).toWords()

    override fun subtract(first: LongArray, second: LongArray): LongArray =
        first.toBig().subtract(second.toBig()).toWords()

    override fun multiply(first: LongArray, second: LongArray): LongArray =
        first.toBig().multiply(second.toBig()).toWords()

    /**
     * toIntExact throws ArithmeticException for exponents outside Int range, and BigInteger.pow
     * throws on a negative exponent.
     */
    override fun pow(base: LongArray, exponent: Long): LongArray = base.toBig().pow(Math.toIntExact(exponent)).toWords()

    override fun and(operand: LongArray, mask: LongArray): LongArray = operand.toBig().and(mask.toBig()).toWords()

    override fun divRem(first: LongArray, second: LongArray): Pair<LongArray, LongArray> {
        // A zero divisor makes divideAndRemainder throw ArithmeticException.
        val (quotient, remainder) = first.toBig().divideAndRemainder(second.toBig())
        return quotient.toWords() to remainder.toWords()
    }

    override fun toStringWithBase(operand: LongArray, base: Int): String = operand.toBig().toString(base)

    override fun compare(first: LongArray, second: LongArray): Int = first.toBig().compareTo(second.toBig())

    override fun parse(number: String, base: Int): LongArray = BigInteger(number, base).toWords()

    override fun bitLength(value: LongArray): Int = value.toBig().bitLength()
}
