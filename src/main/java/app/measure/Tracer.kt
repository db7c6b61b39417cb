/*
 * Nested timing interface: trace runs a block under a child span, and snapshot reports the tree.
 */
package app.measure

interface Tracer {
    fun <T> trace(description: String, block: (Tracer) -> T): T

    fun snapshot(): MeasureResult
}
