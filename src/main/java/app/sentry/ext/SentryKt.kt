package app.sentry.ext

import io.sentry.MeasurementUnit
import io.sentry.Y_2
import io.sentry.d0_2
import measurement.DurationUnit

fun Y_2.setExperiments(experiments: List<String>) {
    f()?.p(
        experiments
            .associate {
                // Every entry needs a ':'; without one the destructuring throws. Only the first
                // two parts are used: "a:b:c" gives a to b. A repeated name keeps its last
                // variant.
                it.split(":").let { (name, variant) ->
                    name to variant
                }
            }
    )
}

fun d0_2.setMeasurement(key: String, value: Long, unit: DurationUnit?) {
    // A null unit falls through to y, which records the value without a unit.
    when (unit) {
        DurationUnit.MILLISECOND -> MeasurementUnit.Duration.MILLISECOND
        DurationUnit.SECOND -> MeasurementUnit.Duration.SECOND
        DurationUnit.RATIO -> MeasurementUnit.Fraction.RATIO
        DurationUnit.PERCENT -> MeasurementUnit.Fraction.PERCENT
        null -> null
    }?.also {
        q(key, value, it)
    } ?: run {
        y(key, value)
    }
}
