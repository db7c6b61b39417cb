/*
 * Backs a Kotlin property with an ITransaction's data map under a fixed key, so every wrapper of
 * the same transaction shares the value. Reads fall back to default when the key has no value; an
 * unset is_call_finish reads false.
 */
package app.performance.sentry

import io.sentry.ITransaction
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class TransactionProperty<R, T : Any>(
    private val key: String,
    private val transaction: ITransaction,
    private val default: T,
) : ReadWriteProperty<R, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(
        thisRef: R,
        property: KProperty<*>,
    ): T = transaction.getData(key) as? T ?: default

    override fun setValue(
        thisRef: R,
        property: KProperty<*>,
        value: T,
    ): Unit {
        transaction.setData(key, value)
    }
}
