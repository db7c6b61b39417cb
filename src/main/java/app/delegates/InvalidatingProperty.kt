/*
 * Property delegate that stores a value and calls the invalidator callback only when an assignment
 * changes it.
 */
package app.delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class InvalidatingProperty<T>(defaultValue: T, private val invalidator: () -> Unit) :
    ReadWriteProperty<Any?, T> {
    private var value: T = defaultValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Equality uses !=, so setting an equal value skips the callback.
        if (this.value != value) {
            this.value = value
            invalidator()
        }
    }
}
