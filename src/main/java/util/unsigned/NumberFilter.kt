/*
 * accepts ignores its argument and answers false for any Number.
 */
package util.unsigned

internal object NumberFilter {

    fun accepts(number: Number): Boolean {

        return false
    }
}
