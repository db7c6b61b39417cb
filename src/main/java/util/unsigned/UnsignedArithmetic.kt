package util.unsigned

/*
 * Interface with all functions related to unsigned arithmetic.
 */
internal interface UnsignedArithmetic {

    /**
     * These factories build the LongArray form that every other member here takes and returns.
     */
    fun fromUByte(uByte: Byte): LongArray

    fun fromUShort(uShort: Short): LongArray

    fun fromUIntValue(uInt: Int): LongArray

    fun fromULong(uLong: Long): LongArray

    fun fromByte(value: Byte): LongArray

    fun fromInt(value: Int): LongArray

    fun fromLong(value: Long): LongArray

    fun fromShort(value: Short): LongArray

    fun zero(): LongArray

    fun one(): LongArray

    fun maxValue(): LongArray

    fun minValue(): LongArray

    /**
     * Operands should come from these factories or from other members, so that every LongArray
     * shares one layout.
     */
    fun add(first: LongArray, second: LongArray): LongArray

    fun subtract(first: LongArray, second: LongArray): LongArray

    fun multiply(first: LongArray, second: LongArray): LongArray

    /*
     * Returns base to the power of exponent
     */
    fun pow(base: LongArray, exponent: Long): LongArray

    fun and(operand: LongArray, mask: LongArray): LongArray

    /*
     * Divides two unsigned numbers and returns quotient and remainder
     * in form of a Pair.
     */
    fun divRem(first: LongArray, second: LongArray): Pair<LongArray, LongArray>

    /*
     * Returns string equivalent of operand  in specified base.
     */
    fun toStringWithBase(operand: LongArray, base: Int): String

    fun compare(first: LongArray, second: LongArray): Int

    /*
     * Parses a number written in the given base.
     */
    fun parse(number: String, base: Int): LongArray

    /*
     * Returns the bit length, the number of bits in the minimal two's-complement
     * representation of this number, excluding a sign bit.
     */
    fun bitLength(value: LongArray): Int
}
