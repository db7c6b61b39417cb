/*
 * Extensions that copy experiment assignments onto the Sentry user and record span measurements
 * with the matching Sentry unit.
 */
package app.sentry.ext

import io.sentry.MeasurementUnit
import io.sentry.IScope
import io.sentry.ISpan
import app.performance.DurationUnit

fun IScope.setExperiments(experiments: List<String>) {
    user?.setData(
        experiments
            .associate {
                // Only the first two colon-separated parts are kept, so "checkout:B:x" maps
                // checkout to B. An entry without a colon throws, and a repeated name keeps its
                // last variant.
                it.split(":").let { (name, variant) ->
                    name to variant
                }
            }
    )
}

fun ISpan.setMeasurement(key: String, value: Long, unit: DurationUnit?) {
    // A null unit falls through to the unitless setMeasurement, which records the value without a unit.
    when (unit) {
        DurationUnit.MILLISECOND -> MeasurementUnit.Duration.MILLISECOND
        DurationUnit.SECOND -> MeasurementUnit.Duration.SECOND
        DurationUnit.RATIO -> MeasurementUnit.Fraction.RATIO
        DurationUnit.PERCENT -> MeasurementUnit.Fraction.PERCENT
        null -> null
    }?.also {
        setMeasurement(key, value, it)
    } ?: run {
        setMeasurement(key, value)
    }
}
