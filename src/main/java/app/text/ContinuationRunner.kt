/*
 * Lets a lambda accept a suspend block and decide how to run it.
 */
package app.text

fun interface ContinuationRunner {
    fun runSuspend(block: suspend () -> Unit)
}
