/*
 * Records a tree of timed trace spans. Each trace call makes a child node, runs the block with it
 * and then stops it. snapshot copies the whole tree into MeasureResult values.
 */
package app.measure

private class TraceNode(
    private val description: String,
) : Tracer {
    private val startMilli = System.currentTimeMillis()
    private var endMilli: Long? = null
    private val children = mutableListOf<TraceNode>()

    private fun stop() {
        endMilli = System.currentTimeMillis()
    }

    override fun <T> trace(description: String, block: (Tracer) -> T): T {
        val child = TraceNode(description = description)
        children += child
        // stop runs only when block returns normally, so an exception leaves that child's endMilli
        // null.
        return block(child).also { child.stop() }
    }

    override fun snapshot(): MeasureResult {
        return MeasureResult(
            description = description,
            startMilli = startMilli,
            endMilli = endMilli,
            child = children.map { it.snapshot() },
        )
    }
}

/**
 * stop is only called on children, so the root returned here is never stopped and its snapshot
 * always has a null endMilli.
 */
fun newTracer(description: String): Tracer {
    return TraceNode(
        description = description,
    )
}
