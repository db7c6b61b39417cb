package app.startup

import app.measure.MeasureResult
import app.measure.Tracer
import app.measure.newTracer

object StartupMeasure {
    private val tracer = newTracer(description = "AppStartMeasure")

    fun measureAppStart(): MeasureResult {
        return tracer.snapshot().run {
            // Latest end time among the children, or now if none has ended
            val endMilli = child.mapNotNull { it.endMilli }.maxOrNull() ?: System.currentTimeMillis()
            // The snapshot's own end time is replaced, so the result ends when the last traced
            // step ended.
            copy(
                endMilli = endMilli,
            )
        }
    }

    fun <T> trace(description: String, block: (Tracer) -> T): T = tracer.trace(description, block)
}
