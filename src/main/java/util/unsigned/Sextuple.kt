package util.unsigned

/**
 * Data class for storing a group of six values.
 */
internal data class Sextuple<A, B, C, D, E, F> (
    val a: A,
    val b: B,
    val c: C,
    val d: D,
    val e: E,
    val f: F
)
