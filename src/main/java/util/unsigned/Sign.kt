package util.unsigned

/**
 * An enumeration that lists possible signs.
 * It includes only three variety of values: positive, negative and zero.
 */
internal enum class Sign {

    POSITIVE,

    NEGATIVE,

    ZERO;

    /**
     * Returns a Sign of the opposite sign. For positive it is negative, for negative it is positive,
     * and for zero it is the same sign.
     */
    operator fun inv(): Sign = when (this) {

        POSITIVE  -> NEGATIVE
        NEGATIVE  -> POSITIVE
        // Zero has no opposite, so it maps to itself, and applying inv twice gives back the
        // original sign.
        ZERO      -> ZERO
    }
}
